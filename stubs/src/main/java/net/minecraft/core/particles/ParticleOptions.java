// Stand-in for Minecraft, written for this project: a particle to show (nothing renders here).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
