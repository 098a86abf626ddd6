// Stand-in for Iron's Spellbooks, written for this project: a coloured spark particle.
package io.redspace.ironsspellbooks.particle;

import net.minecraft.core.particles.ParticleOptions;

public record SparkParticleOptions(float r, float g, float b) implements ParticleOptions {
}
