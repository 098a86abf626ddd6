/*
 * Checks sealed loot caches and runic bricks in survival near x = -20400. A loot chest, with its
 * seal chance raised to certainty, refuses use and breaking until a spell of its school is cast.
 * Its seal is read from the chest's CACHE attachment. @BeforeEach puts the player in survival at X
 * with an empty hand and cleared chat. @AfterEach restores both config values the tests change and
 * clears silenced schools and effects left by wrong casts.
 */
package dev.zendera.artificersalmanac.seal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.CacheState;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModEffects;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// J25 Sealed loot caches and the break protection of runic bricks.
class SealedCacheTest {
    static final int X = -20400;
    final Game g = Game.get();

    @BeforeEach
    void survival() {
        // With this ability off, the player casts with real mana, which is why the first test sets
        // mana before casting.
        g.player.m_150110_().f_35937_ = false;
        g.player.m_6027_(X + 0.5, 64, 0.5);
        g.hold(ItemStack.f_41583_);
        g.drain();
    }

    @AfterEach
    void reset() {
        // These are reset here rather than in the test, so a failed assertion cannot leave caches
        // always sealed or arcane seals off for later tests.
        AlmanacConfig.CACHE_CHANCE_MULTIPLIER.set(1.0);
        AlmanacConfig.SEALS.set(true);
        Attachments.get(g.player, ModAttachments.COMBAT).silenced.clear();
        for (var e : List.copyOf(g.player.getActiveEffects())) g.player.m_21195_(e.getEffect());
    }

    @Test // J25
    void lootChestRollsSealedAndOnlyItsSchoolBreaksIt() {
        AlmanacConfig.CACHE_CHANCE_MULTIPLIER.set(100.0); // 0.08 everywhere times 100: every cache is sealed
        BlockPos pos = new BlockPos(X, 64, 2);
        g.level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3); // a generated loot chest
        ChestBlockEntity chest = (ChestBlockEntity) g.level.m_7702_(pos);
        chest.setLootTable(new ResourceLocation("minecraft", "chests/t7_library"), 0); // test data: one firebolt scroll

        // The use is refused, and afterwards the chest's CACHE attachment names the school that
        // breaks the seal.
        assertEquals(InteractionResult.FAIL, g.useBlock(pos));
        CacheState state = Attachments.get(chest, ModAttachments.CACHE);
        ResourceLocation school = state.school().orElseThrow();
        assertTrue(g.drain().contains("[action bar] Sealed by " + Schools.name(school).getString() + " magic"));
        // A sealed cache cannot be broken either.
        assertFalse(g.breakBlock(pos));
        assertTrue(g.drain().contains("[action bar] The cache is sealed; break it with the right school."));

        // Enough mana for both casts below.
        Mana.set(g.player, 1000);
        // The wrong school is cast first, so the test can check that the cache stays sealed.
        assertTrue(g.cast(SealTest.spellOf(SealRules.schoolPool(List.of()).stream().filter(s -> !s.equals(school)).findFirst().orElseThrow()), 1));
        assertTrue(g.player.m_21023_(ModEffects.MANA_SICKNESS.get()), "the wrong school is punished");
        assertTrue(Attachments.get(chest, ModAttachments.CACHE).sealed());
        AlmanacConfig.SEALS.set(false); // arcane seals off: the caches keep theirs
        assertTrue(g.cast(SealTest.spellOf(school), 1));
        assertTrue(g.drain().contains("[action bar] Spell seal broken!"));
        assertFalse(Attachments.get(chest, ModAttachments.CACHE).sealed());

        // A CONSUME result means the chest now opens normally.
        assertEquals(InteractionResult.CONSUME, g.useBlock(pos), "it opens now");
        // Looks through every slot of the chest for an item whose registry id is
        // irons_spellbooks:scroll.
        assertTrue(IntStream.range(0, chest.m_6643_()).mapToObj(chest::m_8020_)
                .anyMatch(s -> BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString().equals("irons_spellbooks:scroll")), "and its loot was rolled into it");
        assertTrue(g.breakBlock(pos));
    }

    @Test // J25
    void runicBricksNearASealHold() {
        // The bricks sit two blocks east of the seal.
        BlockPos seal = new BlockPos(X + 40, 64, 0), bricks = seal.m_122029_().m_122029_();
        // The seal is set directly as a block state, so no item placement or stepping is involved.
        g.level.m_7731_(seal, ModBlocks.ARCANE_SEAL.get().m_49966_(), 3);
        g.place(bricks, new ItemStack(ModBlocks.RUNIC_BRICKS.get()));
        assertFalse(g.breakBlock(bricks));
        assertTrue(g.drain().contains("[action bar] The runes hold."));
        assertTrue(g.level.m_8055_(bricks).m_60713_(ModBlocks.RUNIC_BRICKS.get()));
        // Far from any seal they break, and drop themselves for a survival player.
        BlockPos free = seal.m_7918_(100, 0, 0);
        g.place(free, new ItemStack(ModBlocks.RUNIC_BRICKS.get()));
        assertTrue(g.breakBlock(free));
        // Looks for a dropped item within one block of the broken position that holds the brick's
        // own item.
        assertTrue(g.level.m_45976_(ItemEntity.class, new AABB(free).m_82400_(1)).stream()
                .anyMatch(e -> e.m_32055_().m_150930_(ModBlocks.RUNIC_BRICKS.get().m_5456_())));
    }
}
