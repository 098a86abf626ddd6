// Stand-in for Minecraft, written for this project: a world structure.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
