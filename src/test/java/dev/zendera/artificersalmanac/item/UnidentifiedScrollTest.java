/*
 * Tests the unidentified scroll: a blank one rolls a real hidden spell on its first tick, and
 * blind reads of a set spell resolve by modifier, volatile sometimes backfiring and echoing
 * casting twice. Outcomes are random, so reads repeat in bounded loops, and a zombie with 1000
 * health takes hits that are measured without killing it. The blind_read counter is checked
 * against the number of reads.
 */
package dev.zendera.artificersalmanac.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModEffects;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class UnidentifiedScrollTest {
    private static final ResourceLocation BLOOD_SLASH = new ResourceLocation("irons_spellbooks", "blood_slash");

    // J18: a blank scroll gets a real spell on its first server tick; its name hides the spell.
    @Test
    void scrollRollsItsSpellOnFirstTick() {
        Game game = Game.get();
        ItemStack scroll = game.hold(new ItemStack(ModItems.UNIDENTIFIED_SCROLL.get()));
        // Name before the roll; after one tick it must read as this name, a space, and 4 to 14
        // x's.
        String blank = scroll.m_41786_().getString();
        game.tick(1);
        HiddenSpell hidden = Components.get(scroll, ModComponents.HIDDEN_SPELL);
        assertNotEquals(SpellRegistry.none(), SpellRegistry.getSpell(hidden.spell()));
        assertTrue(scroll.m_41786_().getString().matches(blank + " x{4,14}"), scroll.m_41786_()::getString);
        game.hold(ItemStack.f_41583_);
    }

    // J18: blind reads of a volatile Blood Slash 5 (its max level): some backfire (hurt, sick, scroll gone),
    // the rest cast at level 6; an echoing scroll casts again 20 ticks later. Every read counts as progress.
    @Test
    void blindReadBackfiresOrCastsWithItsModifier() {
        Game game = Game.get();
        ServerPlayer p = game.player;
        p.m_6027_(4100, 64, 0);
        // Spawned two blocks from the player; 1000 max health lets each hit be read off exactly.
        Zombie zombie = game.spawn(new Zombie(EntityType.ZOMBIE, game.level), 4102, 64, 0);
        zombie.m_21051_(Attributes.MAX_HEALTH).setBaseValue(1000);
        int reads = 0, backfires = 0, casts = 0, before = AlmanacProgress.get(p).count("blind_read");
        try {
            // Reads fresh scrolls until at least one backfire and one cast are seen, giving up
            // after 300.
            while ((backfires == 0 || casts == 0) && reads < 300) {
                reads++;
                // Health, sickness and the zombie are reset each read so every assertion sees only
                // this read's effects.
                p.setHealth(p.m_21233_());
                p.m_21195_(ModEffects.MANA_SICKNESS.get());
                zombie.setHealth(1000);
                ItemStack scroll = new ItemStack(ModItems.UNIDENTIFIED_SCROLL.get());
                Components.set(scroll, ModComponents.HIDDEN_SPELL, new HiddenSpell(BLOOD_SLASH, 5, "volatile"));
                game.hold(scroll);
                // Draining first leaves told holding only this read's messages.
                game.drain();
                game.useItem();
                List<String> told = game.drain();
                assertTrue(p.m_21205_().m_41619_(), "the scroll is used up");
                if (told.contains("[action bar] The scroll was cursed!")) {
                    backfires++;
                    assertTrue(p.m_21223_() < p.m_21233_() && p.m_21023_(ModEffects.MANA_SICKNESS.get()));
                    assertEquals(1000, zombie.m_21223_(), 1e-3);
                } else {
                    casts++;
                    // A level-5 volatile read casts at 6: expected 1000 - 6 x 6 = 964.
                    assertEquals(1000 - 6 * 6, zombie.m_21223_(), 1e-3);
                    // The lash-back message appears exactly when the player lost health on a
                    // successful cast.
                    assertEquals(told.contains("[action bar] The volatile scroll lashes back!"), p.m_21223_() < p.m_21233_());
                }
            }
            assertTrue(backfires > 0 && casts > 0);
            // Every read, backfire or cast, adds one to blind_read.
            assertEquals(before + reads, AlmanacProgress.get(p).count("blind_read"));

            // Echoing: read until it casts, then the echo hits again 20 ticks later.
            float hp = 0;
            // hp stays 0 until a read damages the zombie, with at most 100 tries.
            for (int i = 0; i < 100 && hp == 0; i++) {
                zombie.setHealth(1000);
                p.setHealth(p.m_21233_());
                ItemStack scroll = new ItemStack(ModItems.UNIDENTIFIED_SCROLL.get());
                Components.set(scroll, ModComponents.HIDDEN_SPELL, new HiddenSpell(BLOOD_SLASH, 5, "echoing"));
                game.hold(scroll);
                game.useItem();
                if (zombie.m_21223_() < 1000) hp = zombie.m_21223_();
            }
            // An echoing read casts at level 5: 1000 - 5 x 6 = 970.
            assertEquals(1000 - 5 * 6, hp, 1e-3);
            game.drain();
            // After 19 ticks the echo has not hit, so health is still 970; two more ticks pass the
            // 20-tick mark and it drops to 940.
            game.tick(19);
            assertEquals(hp, zombie.m_21223_(), 1e-3);
            game.tick(2);
            assertEquals(1000 - 2 * 5 * 6, zombie.m_21223_(), 1e-3);
            assertTrue(game.drain().contains("[action bar] The spell echoes!"));
        } finally {
            // Cleanup in finally removes the zombie, moves and heals the player and clears
            // sickness even if a read fails.
            zombie.m_146870_();
            p.m_6027_(0.5, 0, 0.5);
            p.setHealth(p.m_21233_());
            p.m_21195_(ModEffects.MANA_SICKNESS.get());
        }
    }
}
