// Stand-in for Minecraft, written for this project: the tint colour of an item stack's layer.
package net.minecraft.client.renderer.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
