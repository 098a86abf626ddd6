/*
 * Builds each effect as a single Lodestone particle. A shared base builder sets the scale,
 * transparency and colour curves, and each effect then adds its own spin, motion and opacity
 * before spawning in the given level; shake queues a screenshake instead. Only ClientFx calls this
 * class, passing the level and catching any LinkageError raised here.
 */
package dev.zendera.artificersalmanac.client.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.registries.RegistryObject;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;
import team.lodestar.lodestone.systems.screenshake.ScreenshakeInstance;

/**
 * Every reference to an optional-mod class lives in this file so it is only
 * classloaded when ClientFx already checked the mod is present. If Lodestone's
 * API ever moves under us it fails HERE, and ClientFx catches it once and drops
 * to vanilla.
 */
final class LodestoneFx {
    private LodestoneFx() {}

    /** A shared soft-glow base: eased size, quick fade-in, slow fade-out. */
    private static WorldParticleBuilder base(RegistryObject<? extends LodestoneWorldParticleType> type,
            int rgb, float scale, float alpha, int life) {
        // The end colour moves each channel 40% toward white: 0 becomes 0.4, 0.2 becomes 0.52 and
        // 1 stays 1, and the min caps it at 1.
        float r = ((rgb >> 16) & 0xff) / 255f, g = ((rgb >> 8) & 0xff) / 255f, b = (rgb & 0xff) / 255f;
        float r2 = Math.min(1f, r * 0.6f + 0.4f), g2 = Math.min(1f, g * 0.6f + 0.4f),
                b2 = Math.min(1f, b * 0.6f + 0.4f);
        // Over the given lifetime, size eases from scale to 60% of it and then to 0, while opacity
        // rises from 0 to alpha and falls back to 0.
        return WorldParticleBuilder.create(type)
                .setScaleData(GenericParticleData.create(scale, scale * 0.6f, 0f)
                        .setEasing(Easing.SINE_OUT, Easing.QUARTIC_IN).build())
                .setTransparencyData(GenericParticleData.create(0f, alpha, 0f)
                        .setEasing(Easing.QUAD_OUT, Easing.SINE_IN).build())
                .setColorData(ColorParticleData.create(r, g, b, r2, g2, b2)
                        .setCoefficient(1.2f).setEasing(Easing.SINE_IN_OUT).build())
                .setLifetime(life).enableNoClip();
    }

    static void glow(ClientLevel level, double x, double y, double z, int rgb, float scale, int life,
            double vx, double vy, double vz) {
        // Glows are the faintest effect at 0.55 opacity; they take the caller's motion and a small
        // spin that eases out to zero.
        base(LodestoneParticleRegistry.WISP_PARTICLE, rgb, scale, 0.55f, life)
                .setSpinData(SpinParticleData.create(0.05f, 0f).setEasing(Easing.SINE_OUT).build())
                .setMotion(vx, vy, vz).spawn(level, x, y, z);
    }

    static void spark(ClientLevel level, double x, double y, double z, int rgb, float scale, int life,
            double vx, double vy, double vz) {
        base(LodestoneParticleRegistry.SPARK_PARTICLE, rgb, scale, 0.8f, life)
                .setMotion(vx, vy, vz).spawn(level, x, y, z);
    }

    static void star(ClientLevel level, double x, double y, double z, int rgb, float scale, int life) {
        // Stars stay in place but spin faster than glows, from 0.12 down to 0.
        base(LodestoneParticleRegistry.STAR_PARTICLE, rgb, scale, 0.7f, life)
                .setSpinData(SpinParticleData.create(0.12f, 0f).setEasing(Easing.QUARTIC_OUT).build())
                .spawn(level, x, y, z);
    }

    static void twinkle(ClientLevel level, double x, double y, double z, int rgb, float scale, int life) {
        // Twinkles use the same opacity as sparks but have no motion or spin.
        base(LodestoneParticleRegistry.TWINKLE_PARTICLE, rgb, scale, 0.8f, life)
                .spawn(level, x, y, z);
    }

    /** Screenshake with an expo-out falloff. */
    static void shake(float strength, int duration) {
        // Intensity eases from strength down to 0 over the given duration.
        ScreenshakeHandler.addScreenshake(new ScreenshakeInstance(duration)
                .setIntensity(strength, 0f).setEasing(Easing.EXPO_OUT));
    }
}
