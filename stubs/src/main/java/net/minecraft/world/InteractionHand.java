// Stand-in for Minecraft, written for this project: which hand holds the item used.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
