// Stand-in for Minecraft, written for this project: a crafting grid: a container with a width and height.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public interface CraftingContainer extends Container {
    int m_39347_();

    int m_39346_();
}
