// Stand-in for Minecraft, written for this project: the kind of slot click a menu handles.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, THROW }
