// Stand-in for Lodestone, written for this project: gathers a particle's settings and spawns it as a plain particle in the level (nothing renders).
package team.lodestar.lodestone.systems.particle.builder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class WorldParticleBuilder implements ParticleOptions {
    public final RegistryObject<? extends LodestoneWorldParticleType> type;
    public GenericParticleData scale, transparency;
    public ColorParticleData color;
    public SpinParticleData spin;
    public int lifetime = 20;
    public boolean noClip;
    private double vx, vy, vz;

    private WorldParticleBuilder(RegistryObject<? extends LodestoneWorldParticleType> type) {
        this.type = type;
    }

    public static WorldParticleBuilder create(RegistryObject<? extends LodestoneWorldParticleType> type) {
        return new WorldParticleBuilder(type);
    }

    public WorldParticleBuilder setScaleData(GenericParticleData data) {
        scale = data;
        return this;
    }

    public WorldParticleBuilder setTransparencyData(GenericParticleData data) {
        transparency = data;
        return this;
    }

    public WorldParticleBuilder setColorData(ColorParticleData data) {
        color = data;
        return this;
    }

    public WorldParticleBuilder setSpinData(SpinParticleData data) {
        spin = data;
        return this;
    }

    public WorldParticleBuilder setLifetime(int lifetime) {
        this.lifetime = lifetime;
        return this;
    }

    public WorldParticleBuilder enableNoClip() {
        noClip = true;
        return this;
    }

    public WorldParticleBuilder setMotion(double vx, double vy, double vz) {
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
        return this;
    }

    public WorldParticleBuilder spawn(Level level, double x, double y, double z) {
        // The builder itself is passed as the particle options, with the set motion. Scale,
        // transparency, colour, spin, lifetime and no-clip are only stored, and nothing applies
        // them to the particle.
        level.m_7106_(this, x, y, z, vx, vy, vz);
        return this;
    }
}
