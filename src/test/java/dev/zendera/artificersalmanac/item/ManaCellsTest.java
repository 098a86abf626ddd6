package dev.zendera.artificersalmanac.item;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.infusion.Infusion;
import dev.zendera.artificersalmanac.infusion.ManaReserve;
import dev.zendera.artificersalmanac.item.ManaCellItem.Kind;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class ManaCellsTest {
    static final Game g = Game.get();

    static NonNullList<ItemStack> inventory() {
        g.closeScreen();
        NonNullList<ItemStack> inv = g.player.m_150109_().f_35974_;
        inv.replaceAll(s -> ItemStack.f_41583_);
        return inv;
    }

    // J20 Cell pouch in the inventory screen: right-click cells into it and back out (last in, first out);
    // using it hands back its empty cells; a slot that refuses the cell leaves it in the pouch.
    @Test
    void pouchTakesGivesAndDropsEmptyCells() {
        NonNullList<ItemStack> inv = inventory();
        inv.set(0, new ItemStack(ModItems.CELL_POUCH.get()));
        inv.set(1, ManaCellItem.sealed(Kind.BASIC, 200));
        inv.set(2, ManaCellItem.empty(Kind.REINFORCED));
        g.sync();
        // Inventory menu: hotbar slot n is menu slot 36 + n.
        g.clickSlot(36, 0, ClickType.PICKUP);
        g.clickSlot(37, 1, ClickType.PICKUP);
        g.clickSlot(38, 1, ClickType.PICKUP);
        assertTrue(inv.get(1).m_41619_() && inv.get(2).m_41619_());
        g.clickSlot(39, 1, ClickType.PICKUP);
        assertTrue(inv.get(3).m_150930_(ModItems.EMPTY_MANALITE_CELL.get()));
        assertEquals(Kind.REINFORCED, ((ManaCellItem) inv.get(3).m_41720_()).kind(inv.get(3)));
        g.clickSlot(36, 0, ClickType.PICKUP);
        assertEquals(List.of(new CellData(0, 200)), CellBagItem.cells(inv.get(0)));
        g.clickSlot(39, 0, ClickType.PICKUP);
        g.clickSlot(36, 1, ClickType.PICKUP);
        assertEquals(2, CellBagItem.cells(inv.get(0)).size());
        assertTrue(g.player.containerMenu.m_142621_().m_41619_());
        g.useItem();
        assertEquals(List.of(new CellData(0, 200)), CellBagItem.cells(inv.get(0)));
        assertTrue(inv.stream().anyMatch(s -> s.m_150930_(ModItems.EMPTY_MANALITE_CELL.get())));
        // Right-clicked onto the crafting result, which takes nothing, the pouch keeps its cell.
        g.clickSlot(36, 0, ClickType.PICKUP);
        g.clickSlot(0, 1, ClickType.PICKUP);
        g.clickSlot(36, 0, ClickType.PICKUP);
        assertEquals(List.of(new CellData(0, 200)), CellBagItem.cells(inv.get(0)));
    }

    // J20 A cell put into the inventory's mana-cell slot (menu slot 46, after the menu's own) pays an infusion at the
    // table that the player's own mana cannot; drained, it is swapped for an empty cell.
    @Test
    void wornCellIsAManaReserve() {
        inventory().set(0, ManaCellItem.sealed(Kind.BASIC, 300));
        g.sync();
        g.clickSlot(36, 0, ClickType.PICKUP);
        g.clickSlot(46, 0, ClickType.PICKUP);
        BlockPos pos = new BlockPos(5300, 64, 0);
        g.player.m_6027_(5300.5, 65, 0.5);
        g.place(pos, new ItemStack(ModBlocks.ARTIFICERS_TABLE.get()));
        g.hold(new ItemStack(ModItems.NOTES.get()));
        g.useBlock(pos);
        g.hold(ItemStack.f_41583_);
        g.useBlock(pos);
        assertFalse(g.wearCurio("mana_cell", new ItemStack(ModItems.ARCANE_DUST.get())));
        assertEquals(300, ManaReserve.available(g.player));
        Mana.set(g.player, 0);
        g.clickMenuButton(13);
        for (ItemStack s : List.of(new ItemStack(ModItems.MANASTEEL_SHOVEL.get()), new ItemStack(ModItems.MANALITE_SHARD.get()))) {
            g.hold(s);
            g.quickMove(38);
        }
        g.clickMenuButton(10);
        assertEquals(300, Infusion.get(g.player.containerMenu.m_38853_(9).m_7993_()).charge());
        var slot = CuriosApi.getCuriosInventory(g.player).resolve().orElseThrow().getStacksHandler("mana_cell").orElseThrow().getStacks();
        assertTrue(slot.getStackInSlot(0).m_150930_(ModItems.EMPTY_MANALITE_CELL.get()), () -> slot.getStackInSlot(0).toString());
        assertEquals(0, ManaReserve.available(g.player));
        slot.setStackInSlot(0, ItemStack.f_41583_);
        g.closeScreen();
    }
}
