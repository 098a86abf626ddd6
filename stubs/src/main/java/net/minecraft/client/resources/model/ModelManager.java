// Stand-in for Minecraft, written for this project: the baked models by id (no model files load here: each registered item's inventory model is the empty one, as the bakery gives an item without a model file); a missing id gives an empty model.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
    public final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = new BakedModel() {
        @Override
        public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand) {
            return List.of();
        }

        @Override
        public ItemOverrides m_7343_() {
            return ItemOverrides.f_111734_;
        }
    };

    // Bakes the item models: one "inventory" model per registered item.
    public void bakeItemModels() {
        for (net.minecraft.world.item.Item item : BuiltInRegistries.f_257033_)
            models.putIfAbsent(new ModelResourceLocation(BuiltInRegistries.f_257033_.m_7981_(item), "inventory"), missing);
    }

    public BakedModel getModel(ResourceLocation id) {
        return models.getOrDefault(id, missing);
    }
}
