/*
 * Walks a player through the arcane lectern. With an empty hand it shows a hint. With too little
 * mana it refuses an unidentified scroll. With enough mana it turns the scroll into a real scroll
 * that carries the spell rolled into the hidden component, charging 50 mana and 2 levels. The
 * player is placed beside the lectern and the inventory is emptied first, so each message and item
 * found belongs to this run.
 */
package dev.zendera.artificersalmanac.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.item.HiddenSpell;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ArcaneLecternTest {
    // J16 A hint with an empty hand; an unidentified scroll is refused when mana is short, then identified for mana and levels.
    @Test
    void identifiesScrollForManaAndLevels() {
        Game g = Game.get();
        BlockPos pos = new BlockPos(5100, 64, 0);
        // Standing half a block past the lectern's column keeps it within reach of useBlock.
        g.player.m_6027_(5100.5, 65, 0.5);
        // Every stack of f_35974_ is emptied so the later search can only find the new scroll.
        g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        g.place(pos, new ItemStack(ModBlocks.ARCANE_LECTERN.get()));
        g.hold(ItemStack.f_41583_);
        // Queued messages are dropped first, so only the hint is compared.
        g.drain();
        g.useBlock(pos);
        assertEquals(java.util.List.of("[action bar] Use a scroll here: 50 mana, 2 levels"), g.drain());

        g.hold(new ItemStack(ModItems.UNIDENTIFIED_SCROLL.get()));
        g.tick(1);
        HiddenSpell hidden = Components.get(g.player.m_21205_(), ModComponents.HIDDEN_SPELL);
        assertNotNull(hidden, "spell rolled on the first tick");
        // Five levels are enough, so the refusal below can only come from the 10 mana being short
        // of 50.
        g.player.f_36078_ = 5;
        Mana.set(g.player, 10);
        g.useBlock(pos);
        assertEquals(java.util.List.of("[action bar] Needs 50 mana and 2 levels"), g.drain());
        assertTrue(g.player.m_21205_().m_150930_(ModItems.UNIDENTIFIED_SCROLL.get()));

        Mana.set(g.player, 100);
        g.useBlock(pos);
        // The identified scroll is searched for across the whole list, since it need not be in the
        // hand.
        ItemStack scroll = g.player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ItemRegistry.SCROLL.get())).findFirst().orElseThrow();
        assertEquals(hidden.spell(), ISpellContainer.get(scroll).getSpellAtIndex(0).getSpell().getSpellResource());
        // The cost is taken exactly once: 100 − 50 = 50 mana, and 5 − 2 = 3 levels.
        assertEquals(50, Mana.get(g.player), 1e-3);
        assertEquals(3, g.player.f_36078_);
        assertFalse(g.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.UNIDENTIFIED_SCROLL.get())));
        g.tick(200); // the spell's name is revealed a letter every two ticks: let it finish
        // Draining afterward leaves no reveal messages for the next test.
        g.drain();
    }
}
