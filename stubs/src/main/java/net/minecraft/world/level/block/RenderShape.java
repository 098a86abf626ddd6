// Stand-in for Minecraft, written for this project: how a block is drawn (nothing draws here).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
