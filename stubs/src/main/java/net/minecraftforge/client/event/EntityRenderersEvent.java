// Stand-in for Forge, written for this project: renderer events: block entity renderer providers are kept per type; AddLayers hands out the skin and entity renderers to add layers to.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new HashMap<>();

        /**
         * The provider is only stored in this map, whereas Forge passes it straight to
         * BlockEntityRenderers.register.
         */
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            blockEntityRenderers.put(type, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, LivingEntityRenderer<?, ?>> skins;
        private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers;
        /**
         * This event creates its own new model set, whereas Forge returns the model set from the
         * renderer context the game passes in.
         */
        private final EntityModelSet models = new EntityModelSet();

        public AddLayers(Map<String, LivingEntityRenderer<?, ?>> skins, Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers) {
            this.skins = skins;
            this.renderers = renderers;
        }

        public Set<String> getSkins() {
            return skins.keySet();
        }

        public LivingEntityRenderer<?, ?> getSkin(String skin) {
            return skins.get(skin);
        }

        public LivingEntityRenderer<?, ?> getRenderer(EntityType<?> type) {
            return renderers.get(type);
        }

        public EntityModelSet getEntityModels() {
            return models;
        }
    }
}
