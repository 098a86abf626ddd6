package dev.zendera.artificersalmanac.mechanic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.authlib.GameProfile;
import dev.zendera.artificersalmanac.compat.Compat;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.spellatlas.api.SpellAtlasApi;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

// J36 PvP balance: spell damage to a player latches both into PvP for a window, which scales the staff's spell
// damage and its curses; an Equal Power duel (Spell Atlas) caps the attacker's spell power, and its end drops the latch.
class PvpTest {
    @Test // J36
    void playerHitsLatchPvpScalingAndEqualPowerDuelsCapPower() {
        Game g = Game.get();
        ServerPlayer p = g.player;
        p.m_6027_(6300, 64, 0);
        ServerPlayer rival = g.spawn(new ServerPlayer(g.server, g.level, new GameProfile(UUID.randomUUID(), "Rival")), 6302, 64, 0);
        AttributeModifier boost = new AttributeModifier("test power", 1.0, AttributeModifier.Operation.MULTIPLY_BASE);
        String mods = System.getProperty("standin.mods", "");
        AlmanacConfig.PVP_CURSE.set(2.0);
        AlmanacConfig.PVP_SPELL_DAMAGE.set(0.5);
        g.hold(OvercastTest.staff(Map.of("blood_price", 2f), List.of()));
        g.tick(1); // the staff's attributes replace those of an item held before
        try {
            Mana.set(p, 100);
            float hp = p.m_21223_(), rivalHp = rival.m_21223_();
            g.cast("firebolt", 1); // not yet in PvP: the blood price is 2; the hit (5, halved in PvP) latches both
            assertEquals(hp - 2, p.m_21223_(), 1e-4);
            assertEquals(rivalHp - 2.5f, rival.m_21223_(), 1e-4);
            g.cast("firebolt", 1); // in PvP: the curse doubles
            assertEquals(hp - 6, p.m_21223_(), 1e-4);
            AlmanacConfig.PVP_WINDOW.set(0);
            g.tick(1); // the window is over
            g.cast("firebolt", 1);
            assertEquals(hp - 8, p.m_21223_(), 1e-4);

            // Equal Power duel: spell power 2 counts as the cap 1.5 against the opponent, with no PvP halving.
            System.setProperty("standin.mods", mods + ",spell_atlas");
            Compat.init(); // the mod joins Atlas at common setup (the boot ran without it)
            SpellAtlasApi.startDuel(p, rival, Set.of(Pvp.EQUAL_POWER));
            p.m_21051_(AttributeRegistry.SPELL_POWER.get()).m_22118_(boost);
            rivalHp = rival.m_21223_();
            g.cast("firebolt", 1);
            assertEquals(rivalHp - 7.5f, rival.m_21223_(), 1e-4);
            AlmanacConfig.PVP_WINDOW.set(200);
            SpellAtlasApi.endDuel(p, rival); // Atlas reports the end: the latch of the duel's hit is dropped at once
            assertFalse(Pvp.inPvp(p));
        } finally {
            SpellAtlasApi.endDuel(p, rival);
            System.setProperty("standin.mods", mods);
            p.m_21051_(AttributeRegistry.SPELL_POWER.get()).removeModifier(boost);
            AlmanacConfig.PVP_CURSE.set(1.0);
            AlmanacConfig.PVP_SPELL_DAMAGE.set(1.0);
            AlmanacConfig.PVP_WINDOW.set(200);
            rival.m_146870_();
            g.hold(ItemStack.f_41583_);
            p.setHealth(p.m_21233_());
            Mana.set(p, 100);
        }
    }
}
