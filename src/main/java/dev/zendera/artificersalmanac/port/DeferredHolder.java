/*
 * Gives a lazy, Supplier-style reference to a registry entry by wrapping a Forge RegistryObject.
 * Both get and value resolve through that object, and it also supplies the entry's id and key and
 * whether the entry is bound. Holders come either from subclasses passing in an existing
 * RegistryObject or from create, which builds one from a registry key and an id.
 */
package dev.zendera.artificersalmanac.port;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

/** Neo-style lazy registry reference, backed by a Forge RegistryObject. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    protected final RegistryObject<T> object;

    protected DeferredHolder(RegistryObject<? extends T> object) {
        this.object = (RegistryObject<T>) object;
    }

    @SuppressWarnings("unchecked")
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) {
        // The registry key is cast through Object to fit RegistryObject.create's parameter type,
        // and the third argument is taken from the same id via m_135827_.
        return new DeferredHolder<>(RegistryObject.create(id, (ResourceKey<Registry<R>>)(Object) registry, id.m_135827_()));
    }

    @Override
    public T get() {
        return object.get();
    }

    public T value() {
        return object.get();
    }

    public ResourceLocation getId() {
        return object.getId();
    }

    public ResourceKey<R> getKey() {
        return (ResourceKey<R>) object.getKey();
    }

    public boolean isBound() {
        return object.isPresent();
    }

    public RegistryObject<T> object() {
        return object;
    }
}
