/*
 * Checks that four legacy items turn into upgrade stones of their mode with their stack count
 * kept, both over time while sitting in the player's inventory and at once when a menu opens. Both
 * tests work on the one shared Game and its player's inventory list, which inventory() resets
 * before each test writes to it.
 */
package dev.zendera.artificersalmanac.legacy;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class LegacyItemsTest {
    /**
     * Shared by both tests, so anything one test leaves in the inventory is seen by the next
     * unless inventory() runs first.
     */
    static final Game g = Game.get();

    static NonNullList<ItemStack> inventory() {
        NonNullList<ItemStack> inv = g.player.m_150109_().f_35974_;
        // Overwrites every slot with ItemStack.f_41583_, so stones left by an earlier test cannot
        // satisfy this test's asserts.
        inv.replaceAll(s -> ItemStack.f_41583_);
        return inv;
    }

    static void assertStone(ItemStack s, UpgradeMode mode, int count) {
        // The stack's own text is the failure message, so a wrong item shows what was found
        // instead.
        assertTrue(s.m_150930_(ModItems.UPGRADE_STONE.get()), s::toString);
        assertEquals(mode, UpgradeStoneItem.mode(s));
        assertEquals(count, s.m_41613_());
    }

    // J22 The four legacy items in the inventory become upgrade stones of their mode, count kept, within 40 ticks.
    @Test
    void legacyItemsBecomeUpgradeStones() {
        NonNullList<ItemStack> inv = inventory();
        List<Item> legacy = List.of(ModItems.BINDING_SIGIL.get(), ModItems.TEMPERING_STONE.get(), ModItems.CLARITY_TONIC.get(), ModItems.SALVAGERS_TONGS.get());
        List<UpgradeMode> modes = List.of(UpgradeMode.BIND, UpgradeMode.TEMPER, UpgradeMode.CLARITY, UpgradeMode.TONGS);
        // Slots 9 to 12 get counts 1 to 4; for example the tempering stone lands in slot 10 with
        // 2, so a wrong count also shows which item went astray.
        for (int i = 0; i < 4; i++) inv.set(9 + i, new ItemStack(legacy.get(i), i + 1));
        g.tick(40);
        for (int i = 0; i < 4; i++) assertStone(inv.get(9 + i), modes.get(i), i + 1);
    }

    // J22 Opening a menu converts its slots at once, without waiting for the inventory scan.
    @Test
    void openingAMenuConvertsAtOnce() {
        NonNullList<ItemStack> inv = inventory();
        g.player.m_6027_(5200.5, 65, 0.5);
        g.place(new BlockPos(5200, 64, 0), new ItemStack(ModBlocks.SALVAGE_ANVIL.get()));
        inv.set(20, new ItemStack(ModItems.TEMPERING_STONE.get(), 3));
        g.hold(ItemStack.f_41583_);
        // Asserted straight after use with no tick in between, so only conversion on opening the
        // menu can pass.
        g.useBlock(new BlockPos(5200, 64, 0));
        assertStone(inv.get(20), UpgradeMode.TEMPER, 3);
        g.closeScreen();
    }
}
