/*
 * Drives arcane seals through a live game as a player would: each test places seals at offsets
 * from X, inspects or steps them, then casts spells at them and checks the world, chat, effects
 * and progress counters. The @BeforeEach turns creative on, moves the player to X and clears the
 * held item and chat. The @AfterEach undoes creative and sneaking and clears silenced schools and
 * active effects, so a test is not affected by what an earlier one left. spellOf and cast let a
 * test hit a seal with a chosen school, and seal sets up a seal of a chosen kind by sneak-using it
 * a given number of times.
 */
package dev.zendera.artificersalmanac.seal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.client.ClientSetup;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.CombatState;
import dev.zendera.artificersalmanac.item.SiphonData;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModEffects;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastType;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// J24 Arcane seals: inspect, the cast kinds, the Focus Lens beam, barriers and rewards, practice seals, silence.
class SealTest {
    /**
     * The tests place their blocks at X, X ± 4, X + 20, X + 40 and X + 60, which keeps the setups
     * apart.
     */
    static final int X = -20000;
    final Game g = Game.get();

    @BeforeEach
    void creative() { // creative: every seal kind is understood and casts cost no mana
        g.player.m_150110_().f_35937_ = true;
        // Each test starts from this spot. A test that needs another spot moves the player itself.
        g.player.m_6027_(X + 0.5, 64, 0.5);
        g.hold(ItemStack.f_41583_);
        // drain empties the collected messages, so later assertions only see what the test itself
        // caused.
        g.drain();
    }

    @AfterEach
    void reset() {
        g.player.m_150110_().f_35937_ = false;
        g.player.setShiftKeyDown(false);
        // A wrong-school cast silences that school, as the first test shows. Without this clear,
        // later casts of that school would be refused.
        Attachments.get(g.player, ModAttachments.COMBAT).silenced.clear();
        // List.copyOf takes a snapshot, so removing effects does not change the collection being
        // looped over. This also lifts the mana sickness left by wrong casts.
        for (var e : List.copyOf(g.player.getActiveEffects())) g.player.m_21195_(e.getEffect());
    }

    /**
     * Returns the id of the school's first spell whose cast type is INSTANT. A school without one
     * throws from orElseThrow and fails the test.
     */
    static String spellOf(ResourceLocation school) {
        return SpellRegistry.getSpellsForSchool(SchoolRegistry.REGISTRY.getValue(school)).stream()
                .filter(s -> s.getCastType() == CastType.INSTANT).findFirst().orElseThrow().getSpellId();
    }

    /**
     * Returns whether the cast went through. The first test relies on false to see that a school
     * is silenced.
     */
    boolean cast(ResourceLocation school) { return g.cast(spellOf(school), 1); }

    // A seal placed at pos, stepped (creative sneak-use) to the n-th vault seal after vault_spell.
    ArcaneSealBlockEntity seal(BlockPos pos, Block block, int steps) {
        g.place(pos, new ItemStack(block));
        g.hold(ItemStack.f_41583_);
        // Sneak-using steps the seal to another kind instead of inspecting it. The tests expect 2
        // steps to give harmonic, 3 mirror and 4 sequence, and 0 to leave a Spell Seal.
        g.player.setShiftKeyDown(true);
        for (int i = 0; i < steps; i++) g.useBlock(pos);
        g.player.setShiftKeyDown(false);
        // Discards the messages that stepping produced.
        g.drain();
        return (ArcaneSealBlockEntity) g.level.m_7702_(pos);
    }

    @Test // J24
    void spellSealLashesBackThenOpensItsVault() {
        BlockPos pos = new BlockPos(X, 64, 2);
        ArcaneSealBlockEntity seal = seal(pos, ModBlocks.ARCANE_SEAL.get(), 0);
        // Two barrier blocks stacked above the seal; they must be gone once it is solved. Flag 3
        // updates neighbours and sends the change to clients.
        for (BlockPos b : List.of(pos.m_7494_(), pos.m_7494_().m_7494_())) g.level.m_7731_(b, ModBlocks.SEAL_BARRIER.get().m_49966_(), 3);
        // A plain use, without sneaking, reads the seal and posts its name and the required school
        // to chat.
        g.useBlock(pos);
        ResourceLocation school = seal.requiredSchools().get(0);
        // Takes the first school in schoolPool(List.of()) that differs from the one the seal
        // needs.
        ResourceLocation wrong = SealRules.schoolPool(List.of()).stream().filter(s -> !s.equals(school)).findFirst().orElseThrow();
        assertTrue(g.drain().containsAll(List.of("Spell Seal", "Cast a " + SchoolRegistry.REGISTRY.getValue(school).getDisplayName().getString() + " spell at it")));

        var progress = AlmanacProgress.get(g.player);
        // The counts are read before solving, so the check below compares increases rather than
        // totals that earlier tests may already have raised.
        int seals = progress.count("seals"), vaults = progress.count("vaults");
        assertTrue(cast(wrong));
        // Casts cost no mana in creative, but a wrong cast still brings mana sickness.
        assertTrue(g.player.m_21023_(ModEffects.MANA_SICKNESS.get()));
        assertFalse(cast(wrong), "the wrong school is silenced");
        assertTrue(String.join("|", g.drain()).contains("silenced"));
        assertTrue(cast(school));
        // Solving clears the seal and both barriers, so all three positions must be air.
        for (BlockPos b : List.of(pos, pos.m_7494_(), pos.m_7494_().m_7494_())) assertTrue(g.level.m_8055_(b).m_60795_(), b::toString);
        progress = AlmanacProgress.get(g.player);
        assertEquals(List.of(seals + 1, vaults + 1), List.of(progress.count("seals"), progress.count("vaults")));
        assertTrue(g.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.NOTES.get())), "notes rewarded");
        assertTrue(g.level.entities.stream().anyMatch(e -> e instanceof ItemEntity i && i.m_20183_().m_123331_(pos) < 4), "vault loot dropped");
    }

    @Test // J24
    void sequenceHarmonicAndEchoSealsTakeTheirOwnCasts() {
        ArcaneSealBlockEntity sequence = seal(new BlockPos(X + 4, 64, 0), ModBlocks.ARCANE_SEAL.get(), 4);
        assertEquals("sequence", sequence.kind());
        // Casting each required school in the order the seal lists them solves it.
        for (ResourceLocation s : sequence.requiredSchools()) cast(s);
        assertTrue(g.level.m_8055_(sequence.m_58899_()).m_60795_());

        ArcaneSealBlockEntity harmonic = seal(new BlockPos(X - 4, 64, 0), ModBlocks.ARCANE_SEAL.get(), 2);
        assertEquals("harmonic", harmonic.kind());
        for (ResourceLocation s : harmonic.requiredSchools()) cast(s);
        assertTrue(g.level.m_8055_(harmonic.m_58899_()).m_60795_(), "a lone player solves a harmonic seal");

        ArcaneSealBlockEntity echo = seal(new BlockPos(X, 64, -4), ModBlocks.ARCANE_SEAL.get(), 1);
        ResourceLocation school = echo.requiredSchools().get(0);
        // The first matching cast does not break an echo seal; it waits for the echo.
        cast(school);
        assertTrue(g.drain().contains("[action bar] It waits for the echo."));
        ItemStack siphon = new ItemStack(ModItems.SPELL_SIPHON.get());
        // The siphon holds the same instant spell that spellOf gives for this school.
        Components.set(siphon, ModComponents.SIPHON, new SiphonData(false, Optional.of(new ResourceLocation(spellOf(school))), 1, 0));
        var slot = CuriosApi.getCuriosInventory(g.player).resolve().orElseThrow().getCurios().get("charm").getStacks();
        slot.setStackInSlot(0, siphon);
        // The release key is pressed and let go, and the tick after it lets the siphon release the
        // echo.
        ClientSetup.SIPHON_RELEASE.setDown(true);
        ClientSetup.SIPHON_RELEASE.setDown(false);
        g.tick(1);
        // The charm slot is emptied so the siphon does not stay equipped into later tests.
        slot.setStackInSlot(0, ItemStack.f_41583_);
        assertTrue(g.level.m_8055_(echo.m_58899_()).m_60795_(), "the released echo breaks it");
    }

    @Test // J24
    void focusLensBeamOffAMirrorOpensAMirrorSeal() {
        // The mirror is one block south of the lens, and the target is two blocks west of the
        // mirror, which is the path the turned beam takes.
        BlockPos lens = new BlockPos(X + 20, 64, 0), mirror = lens.m_122019_(), target = mirror.m_122024_().m_122024_();
        g.player.m_146922_(0); // facing south: the lens faces south, the mirror starts unflipped (south turns west)
        g.place(lens, new ItemStack(ModBlocks.FOCUS_LENS.get()));
        g.place(mirror, new ItemStack(ModBlocks.ARCANE_MIRROR.get()));
        // A barrier in the beam's path, directly west of the mirror; the last assertion checks it
        // was removed.
        g.level.m_7731_(mirror.m_122024_(), ModBlocks.SEAL_BARRIER.get().m_49966_(), 3);
        g.player.m_6027_(target.m_123341_(), 64, target.m_123343_());
        assertEquals("mirror", seal(target, ModBlocks.ARCANE_SEAL.get(), 3).kind());
        g.hold(ItemStack.f_41583_);
        // Using the lens with an empty hand sends the beam.
        g.useBlock(lens);
        assertTrue(g.level.m_8055_(target).m_60795_());
        assertTrue(g.level.m_8055_(mirror.m_122024_()).m_60795_(), "its barrier went with it");
    }

    @Test // J24: reading a seal takes a table of its tier (table_tier counts apprentice 1 to archmage 4)
    void anApprenticeReadsASpellSealButNotASequenceSeal() {
        BlockPos spell = new BlockPos(X + 40, 64, 0), sequence = new BlockPos(X + 40, 64, 4);
        seal(spell, ModBlocks.ARCANE_SEAL.get(), 0);
        seal(sequence, ModBlocks.ARCANE_SEAL.get(), 4);
        // Creative is turned off because in creative every seal kind is understood, which would
        // hide the tier check.
        g.player.m_150110_().f_35937_ = false;
        int tier = AlmanacProgress.get(g.player).count("table_tier");
        // Adding 1 - tier sets the counter to 1; for example, with tier 3 this adds -2. The call
        // two lines down adds tier - 1 to restore it.
        AlmanacProgress.add(g.player, "table_tier", 1 - tier); // an apprentice table
        g.drain();
        g.useBlock(spell);
        g.useBlock(sequence);
        AlmanacProgress.add(g.player, "table_tier", tier - 1);
        g.level.m_7471_(spell, false);
        g.level.m_7471_(sequence, false);
        List<String> chat = g.drain();
        // The spell seal posts two lines (its name, then its instruction), so the sequence seal's
        // message is chat entry 2.
        assertEquals(List.of("Spell Seal", "An unread Sequence seal. It needs a Adept table to read."), List.of(chat.get(0), chat.get(2)));
    }

    @Test // J24
    void practiceSealForgivesAndReArms() {
        BlockPos pos = new BlockPos(X + 60, 64, 0);
        g.player.m_6027_(X + 60.5, 64, 2.5);
        ArcaneSealBlockEntity seal = seal(pos, ModBlocks.PRACTICE_SEAL.get(), 0);
        ResourceLocation school = seal.requiredSchools().get(0);
        // A wrong cast at a practice seal; unlike a normal seal, it must not bring mana sickness.
        cast(SealRules.schoolPool(List.of()).stream().filter(s -> !s.equals(school)).findFirst().orElseThrow());
        assertFalse(g.player.m_21023_(ModEffects.MANA_SICKNESS.get()), "no backlash");
        int practice = AlmanacProgress.get(g.player).count("practice");
        cast(school);
        assertTrue(g.drain().contains("[action bar] Practice Spell seal solved"));
        assertEquals(practice + 1, AlmanacProgress.get(g.player).count("practice"));
        assertTrue(g.level.m_8055_(pos).m_60713_(ModBlocks.PRACTICE_SEAL.get()), "it stays");
        assertEquals(1, seal.requiredSchools().size(), "and rolls a new school");
    }
}
