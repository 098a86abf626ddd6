package dev.zendera.artificersalmanac.glyph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.mana.CellFuel;
import dev.zendera.artificersalmanac.mechanic.Pvp;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

// J26 Glyphs: drawn with runic chalk, bound with a scroll, fuelled with a sealed cell; they cast on step, redstone and timer.
class GlyphTest {
    static final int X = -20800;
    final Game g = Game.get();

    int casts() { return AlmanacProgress.get(g.player).count("glyph_casts"); }

    // Runs the action, then ticks until the glyph has cast once more (at most n ticks); whether it did. Heals the player.
    boolean castWithin(int n, Runnable action) {
        int before = casts();
        action.run();
        for (int i = 0; i < n && casts() == before; i++) g.tick(1);
        g.player.setHealth(g.player.m_21233_());
        return casts() == before + 1;
    }

    @Test // J26
    void chalkedGlyphCastsOnStepRedstoneAndTimer() {
        BlockPos pos = new BlockPos(X, 64, 0);
        g.player.m_150110_().f_35937_ = false;
        g.player.m_6027_(X + 0.5, 64, 0.5); // standing on the rune
        g.place(pos, new ItemStack(ModItems.RUNIC_CHALK.get()));
        GlyphBlockEntity glyph = (GlyphBlockEntity) g.level.m_7702_(pos);

        ItemStack scroll = new ItemStack(ItemRegistry.SCROLL.get());
        ISpellContainer.createScrollContainer(SpellRegistry.getSpell("irons_spellbooks:firebolt"), 1, scroll);
        int bound = AlmanacProgress.get(g.player).count("glyph_bound");
        g.hold(scroll);
        g.useBlock(pos);
        assertTrue(scroll.m_41619_(), "the scroll is used up");
        assertEquals(bound + 1, AlmanacProgress.get(g.player).count("glyph_bound"));
        g.hold(ManaCellItem.sealed(ManaCellItem.Kind.BASIC, 300));
        g.useBlock(pos);
        assertEquals(300, CellFuel.available(glyph.fuel()));
        g.drain();

        assertTrue(!castWithin(5, () -> {}), "hostiles only: the owner on the rune is spared");
        g.hold(new ItemStack(ModItems.RUNIC_CHALK.get()));
        assertTrue(castWithin(5, () -> g.useBlock(pos)), "everyone: it casts at the player stepping on it");

        g.player.m_6027_(X + 3.5, 64, 0.5); // off the rune, in range
        g.hold(new ItemStack(ModItems.MANASTEEL_INGOT.get()));
        g.useBlock(pos); // another item in hand leaves the trigger as it is
        g.hold(ItemStack.f_41583_);
        g.useBlock(pos);
        g.tick(60); // the cooldown
        assertTrue(castWithin(0, () -> g.level.m_7731_(pos.m_122029_(), Blocks.f_50330_.m_49966_(), 3)), "a redstone signal fires it");
        g.level.m_7471_(pos.m_122029_(), false);

        assertTrue(castWithin(200, () -> g.useBlock(pos)), "the timer fires it");
        assertEquals(List.of("[action bar] Glyph targets everyone", "[action bar] Trigger: redstone", "[action bar] Trigger: timer"), g.drain());

        g.player.setShiftKeyDown(true);
        g.useBlock(pos);
        g.player.setShiftKeyDown(false);
        int cost = (int) Math.ceil(15 * 1.5); // firebolt's 15 mana times the glyph cost multiplier
        assertTrue(g.player.m_150109_().f_35974_.stream().anyMatch(s -> CellFuel.available(s) == 300 - 3 * cost), "the drained cell comes back");
        assertTrue(glyph.fuel().m_41619_());
        Pvp.duelEnded(g.player); // the glyph's fake player hit the player: end the PvP latch
    }
}
