// Stand-in for Forge, written for this project: a reference to a registry entry, present once its registry's RegisterEvent has run.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Objects;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private T value;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        @SuppressWarnings("unchecked")
        ResourceKey<? extends Registry<U>> key = (ResourceKey<? extends Registry<U>>) (Object) registryKey;
        return new RegistryObject<>(name, key);
    }

    @Override
    public T get() {
        // The entry is looked up on first use and then cached for good, whereas Forge fills and
        // refreshes it from registry events.
        if (value == null) value = BuiltInRegistries.registry(registryKey).m_7745_(name);
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public boolean isPresent() {
        if (value == null) value = BuiltInRegistries.registry(registryKey).m_7745_(name);
        return value != null;
    }

    public ResourceLocation getId() { return name; }

    public ResourceKey<T> getKey() { return ResourceKey.m_135785_(registryKey, name); }
}
