/*
 * Runs one long scenario of the Almanac working with Spell Atlas. A perk is first bought while
 * Atlas is absent. Then standin.mods is switched to spell_atlas and Compat.init runs again, after
 * which the scenario checks, in order: perk hand-over on login, discovery points, almanac
 * counters, the Adept and Masterful staff effects, titles, and duel clean-up. Counters and points
 * are read before each action and compared after, so values left by earlier tests do not matter.
 * The property is restored in finally whatever fails.
 */
package dev.zendera.artificersalmanac.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.data.Titles;
import dev.zendera.artificersalmanac.mechanic.Overcast;
import dev.zendera.artificersalmanac.mechanic.Pvp;
import dev.zendera.artificersalmanac.network.ActionPayload;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.port.PacketDistributor;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.spellatlas.api.SpellAtlasApi;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.main.Game;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

// J52 Spell Atlas compat. Spell Atlas counts as loaded once standin.mods names it; the mod joins it at common
// setup through Compat.init(), which the test runs again with Atlas loaded (the boot ran it without).
class SpellAtlasCompatTest {
    private final Game game = Game.get();
    /**
     * Every step acts on the game's one server player, whose progress persists across tests.
     */
    private final ServerPlayer p = game.player;

    private int count(String counter) { return AlmanacProgress.get(p).count(counter); }

    @Test // J52
    void withSpellAtlasTheAlmanacFollowsItsEvents() {
        // A perk rank bought with dust while Atlas was not installed.
        ArtificerPerks.Perk perk = ArtificerPerks.ALL.get(0);
        // The next rank to buy: with no rank held, rank is 1 and the dust given is dustCost(0).
        int rank = AlmanacProgress.get(p).perks.getOrDefault(perk.id(), 0) + 1;
        game.give(new ItemStack(ModItems.ARCANE_DUST.get(), perk.dustCost(rank - 1)));
        // Sent before the property names spell_atlas, so the rank is stored in the Almanac's own
        // progress.
        PacketDistributor.sendToServer(new ActionPayload("perk", perk.id()));
        assertEquals(rank, AlmanacProgress.get(p).perks.get(perk.id()));
        String mods = System.getProperty("standin.mods", "");
        System.setProperty("standin.mods", "spell_atlas");
        try {
            Compat.init();
            assertTrue(SpellAtlasApi.DUEL_OPTIONS.containsKey("artificers_almanac:equal_power"));
            // Joining again hands the perks over to Atlas.
            game.drain();
            // Posted after Compat.init, so the login sees Atlas loaded and moves the perks.
            // Afterwards the Almanac's own map is empty, while ArtificerPerks.rank still reports
            // the bought rank.
            game.post(game.bus, new PlayerEvent.PlayerLoggedInEvent(p));
            assertTrue(game.drain().contains("Your perks moved to the Spell Atlas."));
            assertTrue(AlmanacProgress.get(p).perks.isEmpty());
            assertEquals(rank, ArtificerPerks.rank(p, perk));

            // Points: the Scholar effect of the held staff (a pommel forged with a book) scales the 5 points of a discovery.
            Defs.MaterialDef glass = Defs.MATERIALS.get(new ResourceLocation("artificers_almanac", "glass")).orElseThrow();
            ResourceLocation book = new ResourceLocation("artificers_almanac", "book");
            game.hold(PartFactory.staff(StaffParts.EMPTY.with(PartType.POMMEL, Optional.of(PartFactory.forge(
                    new ResourceLocation("artificers_almanac", "glass"), glass, PartType.POMMEL, Optional.of(book), Defs.CATALYSTS.get(book), Optional.empty())))));
            int points = Atlas.points(), spells = count("atlas_spells"), mastery = count("atlas_mastery"), reactions = count("atlas_reactions");
            // A random spell id makes each run a first-time discovery.
            String spell = "irons_spellbooks:t1_" + UUID.randomUUID();
            SpellAtlasApi.discover(p, spell, false);
            // The Scholar pommel turns the 5 discovery points into 6.
            assertEquals(points + 6, Atlas.points());
            // The staff is dropped so the counter checks that follow do not depend on it.
            game.hold(ItemStack.f_41583_);
            // Discoveries, mastery ranks and reactions feed the almanac counters.
            assertEquals(spells + 1, count("atlas_spells"));
            // Mastery worth exactly two ranks raises the atlas_mastery counter by 2.
            SpellAtlasApi.addMastery(p, spell, 2 * SpellAtlasApi.MASTERY_PER_RANK);
            assertEquals(mastery + 2, count("atlas_mastery"));
            SpellAtlasApi.discoverReaction(p);
            assertEquals(reactions + 1, count("atlas_reactions"));

            // Adept (an enchanted book's crystal) gives a cast a chance of a free mastery point; Masterful (an arcane
            // mirror's shaft) adds 5% to the spell's damage per mastery rank.
            ResourceLocation enchanted = new ResourceLocation("artificers_almanac", "enchanted_book"),
                    mirror = new ResourceLocation("artificers_almanac", "arcane_mirror"), manasteel = new ResourceLocation("artificers_almanac", "manasteel");
            StaffParts adept = StaffParts.EMPTY.with(PartType.CRYSTAL, Optional.of(PartFactory.forge(
                    new ResourceLocation("artificers_almanac", "glass"), glass, PartType.CRYSTAL, Optional.of(enchanted), Defs.CATALYSTS.get(enchanted), Optional.empty())));
            // The player's position is saved here and restored once the casts are done.
            double x = p.m_20185_(), y = p.m_20186_(), z = p.m_20189_();
            p.m_6027_(9400.5, 64, 0.5);
            game.hold(PartFactory.staff(adept));
            // Casts up to 1000 times, refilling mana to 100 before each cast, and stops at the
            // first free mastery point. The next assertion therefore expects rank 1 exactly.
            for (int i = 0; i < 1000 && SpellAtlasApi.masteryRank(p, "irons_spellbooks:icicle") == 0; i++) {
                MagicData.getPlayerMagicData(p).setMana(100);
                game.cast("icicle", 1);
            }
            assertEquals(1, SpellAtlasApi.masteryRank(p, "irons_spellbooks:icicle"));
            // The zombie stands 2 blocks along x from the player. With 1000 health the icicle
            // cannot kill it, so the health lost measures the damage.
            Zombie zombie = game.spawn(new Zombie(EntityType.ZOMBIE, game.level), 9402.5, 64, 0.5);
            zombie.m_21051_(Attributes.MAX_HEALTH).setBaseValue(1000);
            zombie.setHealth(1000);
            game.cast("icicle", 1);
            // The damage with Adept only, at mastery rank 1.
            float plain = 1000 - zombie.m_21223_();
            game.hold(PartFactory.staff(adept.with(PartType.SHAFT, Optional.of(PartFactory.forge(manasteel, Defs.MATERIALS.get(manasteel).orElseThrow(),
                    PartType.SHAFT, Optional.of(mirror), Defs.CATALYSTS.get(mirror), Optional.empty())))));
            // Health is reset so the second hit is measured from 1000 as well.
            zombie.setHealth(1000);
            game.cast("icicle", 1);
            // At rank 1, Masterful adds 5%: a plain hit of 10 would become 10.5, within a
            // tolerance of 0.001.
            assertEquals(plain * 1.05f, 1000 - zombie.m_21223_(), 1e-3);
            // The zombie is removed and the player moved back, so later tests find neither
            // changed.
            zombie.m_146870_();
            p.m_6027_(x, y, z);
            game.hold(ItemStack.f_41583_);

            // Titles are worn through Atlas, and its title change applies the bonus.
            Titles.Title title = Titles.ALL.get(0);
            // The title is granted straight into progress and removed again after the checks.
            AlmanacProgress.get(p).titles.add(title.id());
            double base = p.m_21133_(title.bonusAttribute().get());
            PacketDistributor.sendToServer(new ActionPayload("title", title.id()));
            assertEquals("artificers_almanac:" + title.id(), SpellAtlasApi.wornTitle(p));
            assertTrue(p.m_21133_(title.bonusAttribute().get()) > base);
            // An empty title id takes the title off, and the attribute returns to its base value.
            PacketDistributor.sendToServer(new ActionPayload("title", ""));
            assertEquals(base, p.m_21133_(title.bonusAttribute().get()), 1e-9);
            AlmanacProgress.get(p).titles.remove(title.id());

            // A finished duel ends the PvP latch and clears the overcast debt.
            ServerPlayer rival = new ServerPlayer(game.server, game.level, new GameProfile(UUID.randomUUID(), "Rival"));
            // The rival gets its own packet listener, built over a fresh Connection.
            rival.f_8906_ = new ServerGamePacketListenerImpl(new Connection());
            // The debt is set to 3 before the duel so its clearing can be seen when the duel ends.
            Overcast.setDebt(p, 3);
            SpellAtlasApi.startDuel(p, rival, Set.of("artificers_almanac:equal_power"));
            assertTrue(Pvp.inPvp(p));
            SpellAtlasApi.endDuel(p, rival);
            assertFalse(Pvp.inPvp(p));
            assertEquals(0, Overcast.debt(p));
        } finally {
            // Restores the property even when an assertion fails, so later tests boot their checks
            // with the previous mod list.
            System.setProperty("standin.mods", mods);
        }
    }
}
