// Stand-in for Iron's Spellbooks, written for this project: a coloured expanding ring particle.
package io.redspace.ironsspellbooks.particle;

import net.minecraft.core.particles.ParticleOptions;

public record BlastwaveParticleOptions(float r, float g, float b, float scale) implements ParticleOptions {
}
