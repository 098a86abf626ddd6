// Stand-in for Minecraft, written for this project: the vanilla particle kinds the mod shows.
package net.minecraft.core.particles;

/**
 * None of these kinds are registered in a registry in this stub, unlike Minecraft's particle
 * types.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("witch");
    public static final SimpleParticleType f_123772_ = new SimpleParticleType("bubble_pop");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("reverse_portal");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("enchant");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");

    private ParticleTypes() {}
}
