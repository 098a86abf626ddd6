/*
 * Checks that clicking the on-screen buttons of three machine screens changes the server-side
 * container menu. Each block is opened through MachineMenusTest's helpers and its screen class
 * checked, items are inserted, buttons are pressed at panel-relative coordinates, and the result
 * is read back from the player's server container menu. The three sections run in order and share
 * the single Game instance, so each open replaces the previous screen.
 */
package dev.zendera.artificersalmanac.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.menu.MachineMenusTest;
import dev.zendera.artificersalmanac.menu.ManaCondenserMenu;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.main.Game;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

class MachineScreensTest {
    static final Game g = Game.get();

    /**
     * Passes 10 + n on to MachineMenusTest.open, so the three opens here pass 10, 11 and 12. The
     * screen class is asserted before the cast, so a wrong screen fails with a message naming the
     * expected class.
     */
    static AbstractContainerScreen<?> open(int n, Block block, Class<?> screen) {
        MachineMenusTest.open(10 + n, block);
        assertInstanceOf(screen, g.screen());
        return (AbstractContainerScreen<?>) g.screen();
    }

    // A tick lets the screen enable its buttons from the synced menu; then a click inside the button at (x, y) of the panel.
    static void press(AbstractContainerScreen<?> s, int x, int y) {
        g.tick(1);
        // The 2-pixel offset lands the click just inside the button's top-left corner: press(s,
        // 14, 84) clicks at guiLeft + 16, guiTop + 86.
        assertTrue(g.click(s.getGuiLeft() + x + 2, s.getGuiTop() + y + 2), "button at " + x + "," + y);
    }

    /**
     * Reads the server's open container menu, not the screen, so each assertion checks what
     * actually reached the server.
     */
    static ItemStack server(int slot) { return g.player.containerMenu.m_38853_(slot).m_7993_(); }

    // J46 The on-screen buttons of the anvil (Salvage), condenser (Pour, Seal) and table (Disassemble) reach the server menu.
    @Test
    void machineButtonsReachTheServerMenu() {
        var s = open(0, ModBlocks.SALVAGE_ANVIL.get(), SalvageAnvilScreen.class);
        MachineMenusTest.insert(MachineMenusTest.staff("manasteel"), 33);
        press(s, 14, 84);
        assertTrue(server(0).m_41619_());
        assertTrue(server(1).m_41720_() instanceof PartItem);

        s = open(1, ModBlocks.MANA_CONDENSER.get(), ManaCondenserScreen.class);
        MachineMenusTest.insert(new ItemStack(ModItems.MANASTEEL_NUGGET.get()), 31);
        MachineMenusTest.insert(new ItemStack(ModItems.MANALITE_SHARD.get()), 31);
        Mana.set(g.player, 500);
        // The two presses run in order, each after its own tick. The expected output is a basic
        // cell's base plus exactly one pour step.
        press(s, 14, 84);
        press(s, 112, 84);
        assertEquals(ManaCellItem.Kind.BASIC.base() + ManaCondenserMenu.pourStep(), ManaCellItem.mana(server(ManaCondenserMenu.OUTPUT)));

        s = open(2, ModBlocks.ARTIFICERS_TABLE.get(), ArtificersTableScreen.class);
        MachineMenusTest.insert(MachineMenusTest.staff("manasteel"), 38);
        // This is the opposite of the assertion made after the press, so the later change in slot
        // 0 can only come from the button.
        assertFalse(server(0).m_41619_());
        press(s, 75, 117);
        assertTrue(server(0).m_41619_());
        assertTrue(server(1).m_41720_() instanceof PartItem);
        // Closing leaves no container open for the tests that follow.
        g.closeScreen();
    }
}
