// Stand-in for Minecraft, written for this project: the player's inventory screen over the inventory menu; it shows the hovered slot's tooltip.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public InventoryScreen(Player player) {
        super(player.inventoryMenu, player.m_150109_(), Component.m_237115_("container.crafting"));
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mx, int my) {}

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        super.m_88315_(g, mx, my, partialTick);
        m_280072_(g, mx, my);
    }
}
