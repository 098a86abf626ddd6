/*
 * Registers two harmful mob effects, mana sickness and arcane silence, under the mod namespace.
 * Each is a SimpleEffect that carries only a category and a fixed colour, so the effects have no
 * tick or removal logic here. The holders are filled once register has handed REG to a bus.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.port.DeferredHolder;
import dev.zendera.artificersalmanac.port.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Harmful status effects with no custom behaviour of their own.
 */
public final class ModEffects {
    private ModEffects() {}

    private static final DeferredRegister<MobEffect> REG =
            DeferredRegister.create(Registries.f_256929_, "artificers_almanac");

    /**
     * The int is the effect's colour packed as 0xRRGGBB. The two effects differ only in their id
     * and this value.
     */
    public static final DeferredHolder<MobEffect, MobEffect> MANA_SICKNESS =
            REG.register("mana_sickness", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x5B3A8C));

    public static final DeferredHolder<MobEffect, MobEffect> ARCANE_SILENCE =
            REG.register("arcane_silence", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x2E2E3A));

    /**
     * Hands REG to the given bus, which gives both holders their effect.
     */
    public static void register(IEventBus bus) { REG.register(bus); }

    /**
     * Exists only to reach the protected MobEffect constructor. It overrides nothing, so it adds
     * no behaviour.
     */
    private static final class SimpleEffect extends MobEffect {
        SimpleEffect(MobEffectCategory cat, int color) { super(cat, color); }
    }
}
