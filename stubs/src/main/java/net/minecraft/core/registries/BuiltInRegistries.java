// Stand-in for Minecraft, written for this project: the global registries; entries land here when Forge's RegisterEvent registers them.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new ConcurrentHashMap<>();
    public static final DefaultedRegistry<Item> f_257033_ = add(new DefaultedRegistry<>(Registries.f_256913_, "air"));
    public static final DefaultedRegistry<Item> ITEM = f_257033_;
    public static final DefaultedRegistry<Block> BLOCK = add(new DefaultedRegistry<>(Registries.BLOCK, "air"));
    public static final DefaultedRegistry<EntityType<?>> f_256780_ = add(new DefaultedRegistry<>(Registries.ENTITY_TYPE, "pig"));
    public static final Registry<Attribute> f_256951_ = registry(Registries.ATTRIBUTE);
    public static final Registry<MobEffect> f_256974_ = registry(Registries.f_256929_);
    public static final Registry<BlockEntityType<?>> f_257049_ = registry(Registries.f_256922_);

    private BuiltInRegistries() {
    }

    private static <R extends Registry<?>> R add(R registry) {
        REGISTRIES.put(registry.key(), registry);
        return registry;
    }

    /**
     * Any key not yet present gets a new empty plain registry, so an unknown key never fails here,
     * unlike Minecraft's fixed set of built-in registries.
     */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>((ResourceKey<? extends Registry<T>>) k));
    }
}
