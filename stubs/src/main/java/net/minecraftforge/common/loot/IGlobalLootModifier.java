// Stand-in for Forge, written for this project: a global loot modifier, read from JSON by its registered codec ("type").
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.ArrayList;
import java.util.List;

public interface IGlobalLootModifier {
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LootItemCondition[] input) {
            // Writing always fails here, unlike Forge, whose conditions codec can also write
            // conditions back out.
            return DataResult.error(() -> "Loot conditions are read only");
        }

        public <T> DataResult<LootItemCondition[]> parse(DynamicOps<T> ops, T input) {
            // Only JSON input is read here, whereas Forge's codec accepts any DynamicOps.
            if (!(input instanceof JsonElement json) || !json.isJsonArray()) return DataResult.error(() -> "Not a JSON array of loot conditions: " + input);
            List<LootItemCondition> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) out.add(LootItemConditionType.parse(e.getAsJsonObject()));
            return DataResult.success(out.toArray(LootItemCondition[]::new));
        }
    };

    Codec<IGlobalLootModifier> DIRECT_CODEC = new Codec<>() {
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, IGlobalLootModifier input) {
            return ((Codec<IGlobalLootModifier>) input.codec()).encodeStart(ops, input);
        }

        public <T> DataResult<IGlobalLootModifier> parse(DynamicOps<T> ops, T input) {
            JsonElement json = input instanceof JsonElement j ? j : null;
            // Only a JSON object with a "type" key is accepted here, unlike Forge's dispatch
            // codec, which works with any DynamicOps.
            if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "Loot modifier without a type: " + input);
            ResourceLocation type = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
            Codec<? extends IGlobalLootModifier> codec = BuiltInRegistries.registry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).m_7745_(type);
            if (codec == null) return DataResult.error(() -> "Unknown loot modifier type " + type);
            return codec.parse(JsonOps.INSTANCE, json).map(m -> m);
        }
    };

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
