// Stand-in for Minecraft, written for this project: primary (left) or secondary (right) click on a slot.
package net.minecraft.world.inventory;

public enum ClickAction { PRIMARY, SECONDARY }
