// Stand-in for Minecraft, written for this project: marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
