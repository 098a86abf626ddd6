// Stand-in for Forge, written for this project: entries registered when the mod bus posts RegisterEvent for their registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class DeferredRegister<T> {
    // Every registry key a DeferredRegister was hooked to a bus for; the host posts a RegisterEvent per key.
    public static final Set<ResourceKey<? extends Registry<?>>> KEYS = new LinkedHashSet<>();
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(key, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> ro = RegistryObject.create(new ResourceLocation(modid, name), registryKey, modid);
        entries.put(ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        KEYS.add(registryKey);
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, e -> {
            entries.forEach((ro, sup) -> e.register(registryKey, ro.getId(), sup::get));
        });
    }
}
