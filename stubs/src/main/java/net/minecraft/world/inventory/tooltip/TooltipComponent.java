// Stand-in for Minecraft, written for this project: marker for data shown as a tooltip image.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {}
