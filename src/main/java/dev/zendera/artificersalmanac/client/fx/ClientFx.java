/*
 * Turns effect requests from the rest of the client into particles in the current client level,
 * and returns early when no level is loaded. Each particle method tries the LodestoneFx call first
 * and returns if it succeeds. A LinkageError sets a shared flag through failed, and that same call
 * then goes on to the vanilla or Iron's particle below, as do all later calls. The blastwave
 * effect bypasses that choice, and shake has no fallback, so it does nothing without working
 * Lodestone.
 */
package dev.zendera.artificersalmanac.client.fx;

import com.mojang.logging.LogUtils;

import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.particle.SparkParticleOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraftforge.fml.ModList;

import org.joml.Vector3f;

/**
 * The one client fx entry point. Each effect is a method with intent-level
 * parameters; the body picks Lodestone when that mod is loaded and falls back
 * to vanilla particles once a Lodestone version turns out to have an API that
 * no longer matches our bytecode. Optional-mod usage stays inside
 * LodestoneFx so it never loads otherwise.
 */
public final class ClientFx {
    /**
     * Evaluated once when the class initialises; the null check on ModList.get() makes it false
     * instead of throwing when the mod list is unavailable at that point.
     */
    private static final boolean LODESTONE =
            ModList.get() != null && ModList.get().isLoaded("lodestone");
    /**
     * Set by failed and never cleared, so one LinkageError switches every effect to its fallback
     * for the rest of the run.
     */
    private static boolean broken;

    private ClientFx() {}

    /** True when Lodestone is loaded AND still works. */
    public static boolean lodestone() {
        return LODESTONE && !broken;
    }

    private static void failed(LinkageError e) {
        // The guard means only the first failure is logged; later calls never reach Lodestone
        // because lodestone() now returns false.
        if (!broken) {
            broken = true;
            LogUtils.getLogger().warn(
                    "Artificer's Almanac: this Lodestone version has another API; using vanilla particles", e);
        }
    }

    private static ClientLevel level() {
        return Minecraft.m_91087_().f_91073_;
    }

    private static DustParticleOptions dust(int rgb, float size) {
        // Unpacks 0xRRGGBB into 0..1 floats, so 0xFF8000 gives (1.0, about 0.502, 0.0); bits above
        // the low 24 are masked away.
        return new DustParticleOptions(new Vector3f(((rgb >> 16) & 0xff) / 255f,
                ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f), size);
    }

    /** Colour vector with 0..1 components → rgb int. */
    public static int rgb(Vector3f c) {
        // The inverse of the unpacking in dust: (1.0, 0.5, 0.0) gives 255, 127 and 0, i.e.
        // 0xFF7F00, because the casts truncate rather than round.
        return ((int) (c.x() * 255) << 16) | ((int) (c.y() * 255) << 8) | (int) (c.z() * 255);
    }

    public static void glow(double x, double y, double z, int rgb, float scale, int life,
            double vx, double vy, double vz) {
        ClientLevel level = level();
        if (level == null) return;
        if (lodestone()) {
            try { LodestoneFx.glow(level, x, y, z, rgb, scale, life, vx, vy, vz); return; }
            catch (LinkageError e) { failed(e); }
        }
        // Vanilla dust is scaled up threefold with a floor of 0.3, so scale 0.16 gives 0.48 and
        // scale 0.05 gives 0.3; life is not used on this path.
        level.m_7106_(dust(rgb, Math.max(0.3f, scale * 3f)), x, y, z, vx, vy, vz);
    }

    public static void spark(double x, double y, double z, int rgb, float scale, int life,
            double vx, double vy, double vz) {
        ClientLevel level = level();
        if (level == null) return;
        if (lodestone()) {
            try { LodestoneFx.spark(level, x, y, z, rgb, scale, life, vx, vy, vz); return; }
            catch (LinkageError e) { failed(e); }
        }
        level.m_7106_(new SparkParticleOptions(
                ((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f),
                x, y, z, vx, vy, vz);
    }

    public static void star(double x, double y, double z, int rgb, float scale, int life) {
        ClientLevel level = level();
        if (level == null) return;
        if (lodestone()) {
            try { LodestoneFx.star(level, x, y, z, rgb, scale, life); return; }
            catch (LinkageError e) { failed(e); }
        }
        // This fallback ignores colour, scale and life and only drifts slowly upward.
        level.m_7106_(ParticleTypes.f_123810_, x, y, z, 0.0, 0.01, 0.0);
    }

    public static void twinkle(double x, double y, double z, int rgb, float scale, int life) {
        ClientLevel level = level();
        if (level == null) return;
        if (lodestone()) {
            try { LodestoneFx.twinkle(level, x, y, z, rgb, scale, life); return; }
            catch (LinkageError e) { failed(e); }
        }
        level.m_7106_(dust(rgb, 0.5f), x, y, z, 0.0, 0.0, 0.0);
    }

    public static void blastwave(double x, double y, double z, int rgb, float radius) {
        ClientLevel level = level();
        if (level == null) return;
        // Always uses Iron's blastwave particle, with or without Lodestone.
        level.m_7106_(new BlastwaveParticleOptions(
                ((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f, radius),
                x, y, z, 0.0, 0.0, 0.0);
    }

    public static void shake(float strength, int duration) {
        if (!lodestone()) return;
        try { LodestoneFx.shake(strength, duration); }
        catch (LinkageError e) { failed(e); }
    }
}
