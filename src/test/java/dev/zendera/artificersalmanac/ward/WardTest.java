/*
 * Exercises three ward blocks in turn, each placed by ward() at its own x and fuelled by a sealed
 * basic cell of 100 mana, then compares the effect with the same action after takeCellBack()
 * removes that cell. All helpers share one Game g, so player, level and mana changes carry over
 * from step to step, and each check depends on the steps before it.
 */
package dev.zendera.artificersalmanac.ward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.mana.CellFuel;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

// J27 Wards: nullstone, wellspring and aegis, fuelled by sealed cells, with their upkeep and progress counters.
class WardTest {
    static final int X = -21200;
    final Game g = Game.get();

    // Places a ward of the block's kind at (x, 64, 0) with the player beside it, and seats a sealed cell of 100 mana.
    WardBlockEntity ward(int x, Block block) {
        BlockPos pos = new BlockPos(x, 64, 0);
        g.player.m_150110_().f_35937_ = false;
        g.player.m_6027_(x + 0.5, 64, 2.5);
        WardKind kind = ((WardBlock) block).kind();
        // The counter is read before placing, so the check below asks for a rise of exactly one
        // whatever earlier tests recorded.
        int placed = AlmanacProgress.get(g.player).count("ward_" + kind.id());
        g.place(pos, new ItemStack(block));
        assertEquals(placed + 1, AlmanacProgress.get(g.player).count("ward_" + kind.id()));
        g.hold(ManaCellItem.sealed(ManaCellItem.Kind.BASIC, 100));
        g.useBlock(pos);
        assertTrue(g.player.m_21205_().m_41619_());
        return (WardBlockEntity) g.level.m_7702_(pos);
    }

    /**
     * Uses the ward again while holding ItemStack.f_41583_ and requires it to end inactive, so
     * later measurements run without the cell.
     */
    void takeCellBack(WardBlockEntity ward) {
        g.hold(ItemStack.f_41583_);
        g.useBlock(ward.m_58899_());
        assertFalse(ward.active());
    }

    /**
     * Zeroes the player's mana and runs 20 ticks, so the result is the whole gain over that
     * second; calling it with and without a seated cell isolates the ward's share.
     */
    float manaGainedInASecond() {
        Mana.set(g.player, 0);
        g.tick(20);
        return Mana.get(g.player);
    }

    @Test // J27
    void wardsBlockCastsRestoreManaAndSoftenSpellDamage() {
        WardBlockEntity nullstone = ward(X, ModBlocks.NULLSTONE.get());
        Mana.set(g.player, 1000);
        g.drain();
        assertFalse(g.cast("firebolt", 1));
        assertTrue(g.drain().contains("[action bar] A nullstone blocks your spell"));
        g.tick(20);
        // The cell started at 100, so one mana of upkeep over the 20 ticks leaves 99.
        assertEquals(99, CellFuel.available(nullstone.fuel()), "one mana of upkeep a second");
        takeCellBack(nullstone);
        assertTrue(g.player.m_150109_().f_35974_.stream().anyMatch(s -> CellFuel.available(s) == 99), "the cell comes back");
        assertTrue(g.cast("firebolt", 1));

        WardBlockEntity wellspring = ward(X + 40, ModBlocks.WELLSPRING.get());
        float withWell = manaGainedInASecond();
        takeCellBack(wellspring);
        // The first value was taken with the wellspring fuelled and the second after its cell was
        // removed; they must differ by 4 within 1e-3, e.g. 9 against 5.
        assertEquals(4, withWell - manaGainedInASecond(), 1e-3, "the wellspring adds 4 mana a second");

        WardBlockEntity aegis = ward(X + 80, ModBlocks.AEGIS.get());
        Zombie zombie = g.spawn(new Zombie(EntityType.ZOMBIE, g.level), X + 82.5, 64, 0.5);
        float full = zombie.m_21223_();
        Mana.set(g.player, 1000);
        g.cast("firebolt", 1);
        float shielded = full - zombie.m_21223_();
        // The one shielded hit costs two, taking the cell from 100 to 98.
        assertEquals(98, CellFuel.available(aegis.fuel()), "two mana a hit");
        takeCellBack(aegis);
        g.cast("firebolt", 1);
        // full minus shielded is the health left after the first bolt, so this is the second
        // bolt's damage alone, dealt with the cell removed.
        float open = full - shielded - zombie.m_21223_();
        zombie.m_146870_();
        assertTrue(open > 0);
        // The shielded hit must be 65% of the open one, e.g. 10 open gives 6.5 shielded.
        assertEquals(open * 0.65f, shielded, 1e-3, "the aegis takes 35% off");
    }

    @Test // J27 A right click with an ingot in the main hand leaves the cell seated (the empty off hand takes nothing).
    void otherItemInHandLeavesTheCell() {
        WardBlockEntity ward = ward(X + 120, ModBlocks.WELLSPRING.get());
        g.hold(new ItemStack(ModItems.MANASTEEL_INGOT.get()));
        g.useBlock(ward.m_58899_());
        assertTrue(ward.active());
        takeCellBack(ward);
    }
}
