// Stand-in for Minecraft, written for this project: a readable and writable item slot.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    ItemStack get();
    boolean m_142104_(ItemStack stack);
}
