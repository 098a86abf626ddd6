/*
 * Declares the mod's sound events, each registered under artificers_almanac. The private helper
 * sound builds both the registry entry name and the matching ResourceLocation from one string, so
 * the two cannot drift apart. register(bus) attaches the register to the given event bus.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.port.DeferredHolder;
import dev.zendera.artificersalmanac.port.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ModSounds {
    private static final DeferredRegister<SoundEvent> REG =
            DeferredRegister.create(Registries.f_256840_, "artificers_almanac");

    public static final DeferredHolder<SoundEvent, SoundEvent> INFUSE = sound("infuse");
    public static final DeferredHolder<SoundEvent, SoundEvent> RESONANCE = sound("resonance");
    public static final DeferredHolder<SoundEvent, SoundEvent> CELL_SEAL = sound("cell_seal");
    public static final DeferredHolder<SoundEvent, SoundEvent> POUR_MANA = sound("pour_mana");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANA_SHIELD = sound("mana_shield");

    private ModSounds() { }

    /**
     * For example, sound("infuse") registers the entry infuse, whose supplier calls
     * SoundEvent.m_262824_ with artificers_almanac:infuse.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        return REG.register(name, () -> SoundEvent.m_262824_(
                new ResourceLocation("artificers_almanac", name)));
    }

    public static void register(IEventBus bus) {
        REG.register(bus);
    }
}
