/*
 * Tests staff affixes and projectile attribution on the shared Game's player. The first test
 * builds a staff whose core carries six affixes, casts once from the staff and once from a
 * spellbook, and checks mana, damage, health, food and position against worked numbers. The second
 * spawns bare projectiles with different owners and types and checks what SpellTracker reports for
 * each. Both move the player back to 0.5, 0.5 when done.
 */
package dev.zendera.artificersalmanac.mechanic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.ModularStaffTest;
import dev.zendera.artificersalmanac.part.Affix;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.part.StaffSpell;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.main.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class CastMechanicsTest {
    private static Affix affix(String id, String effect, float weight) {
        // Each affix has an empty list, one effect mapped to its weight, and false for the flag.
        return new Affix(new ResourceLocation("artificers_almanac", id), List.of(), Map.of(effect, weight), false);
    }

    // J31: a fire staff (Firebolt 3) whose core carries empowered, blood price, backfiring, ravenous, leeching and
    // unstable: the cast is one level higher, costs blood and food, backfires, lifesteals on the hit, and moves the caster.
    @Test
    void staffAffixesActOnCastAndHit() {
        Game game = Game.get();
        ServerPlayer p = game.player;
        p.m_6027_(4200, 64, 0);
        // Weights set the size of each effect: spell_level 1 raises the level by one, hunger 5,
        // lifesteal 0.1.
        PartData core = StaffSpell.imbue(ModularStaffTest.forge("fire_core", PartType.CORE), new SpellData(SpellRegistry.getSpell("irons_spellbooks:firebolt"), 3))
                .withAffixes(List.of(affix("empowered", "spell_level", 1), affix("blood_price", "blood_price", 1), affix("backfiring", "backfire", 1),
                        affix("ravenous", "hunger", 5), affix("leeching", "lifesteal", 0.1F), affix("unstable", "unstable", 1)));
        game.hold(PartFactory.staff(new StaffParts(Map.of(PartType.CORE, core), List.of(), List.of(), Optional.empty())));
        game.tick(1);
        Zombie zombie = game.spawn(new Zombie(EntityType.ZOMBIE, game.level), 4202, 64, 0);
        // Health of 1000 keeps the zombie alive through both casts, so damage reads as 1000 minus
        // the hit.
        zombie.m_21051_(Attributes.MAX_HEALTH).setBaseValue(1000);
        zombie.setHealth(1000);
        p.setHealth(20);
        MagicData.getPlayerMagicData(p).setMana(100);
        // Food plus saturation as one baseline; only a drop below it is checked.
        float food = p.getFoodData().getFoodLevel() + p.getFoodData().getSaturationLevel();
        // Clears earlier messages so the action bar check below sees only this cast.
        game.drain();
        try {
            game.useItem();
            // Level 4: 30 mana, 5 x 4 x 1.1 fire damage.
            assertEquals(70, MagicData.getPlayerMagicData(p).getMana(), 1e-3);
            // 5 x 4 x 1.1 = 22.
            float hit = 5 * 4 * 1.1F;
            assertEquals(1000 - hit, zombie.m_21223_(), 1e-3);
            // Read from config so the expected backfire follows it: base damage plus 30 mana spent
            // times the per-mana rate.
            double backfire = AlmanacConfig.get(AlmanacConfig.BACKFIRE_DAMAGE) + 30 * AlmanacConfig.get(AlmanacConfig.BACKFIRE_DAMAGE_PER_MANA);
            // 20, minus 1 for the blood price, minus the backfire, plus lifesteal of 0.1 x 22 =
            // 2.2.
            assertEquals(20 - 1 - backfire + 0.1 * hit, p.m_21223_(), 1e-3);
            assertTrue(game.drain().contains("[action bar] The spell backfires!"));
            assertTrue(p.getFoodData().getFoodLevel() + p.getFoodData().getSaturationLevel() < food);
            // Offset from the start point after the first cast, saved before the teleport below
            // resets the position.
            double x1 = p.m_20185_() - 4200, z1 = p.m_20189_();
            // Cast from a spellbook with the staff in hand: also one level up (Icicle 2: 4 x 2).
            p.m_6027_(4200, 64, 0);
            zombie.setHealth(1000);
            assertTrue(game.cast("icicle", 1));
            // Icicle cast at level 1 becomes 2 through empowered: 4 x 2 = 8.
            assertEquals(1000 - 8, zombie.m_21223_(), 1e-3);
            // Unstable: each cast jumps the caster up to 8 blocks on x and z.
            double x2 = p.m_20185_() - 4200, z2 = p.m_20189_();
            // Only requires that one of the two casts moved the player, since a single jump may
            // land on zero offset.
            assertTrue(x1 != 0 || z1 != 0 || x2 != 0 || z2 != 0);
            assertTrue(Math.max(Math.max(Math.abs(x1), Math.abs(z1)), Math.max(Math.abs(x2), Math.abs(z2))) <= 8 && p.m_20186_() == 64);
        } finally {
            zombie.m_146870_();
            p.m_6027_(0.5, 0, 0.5);
            p.setHealth(20);
            game.hold(ItemStack.f_41583_);
        }
    }

    // J38: a projectile its caster spawns right after a cast carries that spell; later ones of the same type are
    // attributed by type; a projectile with nothing to go on stays unattributed.
    @Test
    void projectilesAreAttributedToTheirSpell() {
        Game game = Game.get();
        ServerPlayer p = game.player;
        p.m_6027_(4300, 64, 0);
        // Two types built only to tell projectiles apart by type; they are never registered.
        EntityType<Projectile> bolt = new EntityType<>("entity.t4.bolt", null), other = new EntityType<>("entity.t4.other", null);
        game.hold(ItemStack.f_41583_);
        MagicData.getPlayerMagicData(p).setMana(100);
        assertTrue(game.cast("icicle", 2));
        // A bolt shot right after the cast carries the spell, its level 2 and 0.
        assertEquals(Optional.of(new SpellTracker.Cast("irons_spellbooks:icicle", 2, 0)), SpellTracker.of(shoot(game, bolt, p)));

        // Moves 41 ticks on, so the next bolt no longer comes right after the cast.
        game.tick(41);
        Zombie mob = game.spawn(new Zombie(EntityType.ZOMBIE, game.level), 4400, 64, 0);
        // The zombie is removed at once; it only serves as an owner that never cast anything, so a
        // result can come only from the bolt's type.
        mob.m_146870_();
        assertEquals("irons_spellbooks:icicle", SpellTracker.of(shoot(game, bolt, mob)).map(SpellTracker.Cast::spell).orElse(null));
        assertEquals(Optional.empty(), SpellTracker.of(shoot(game, other, p)));
        p.m_6027_(0.5, 0, 0.5);
    }

    private static Projectile shoot(Game game, EntityType<Projectile> type, net.minecraft.world.entity.Entity owner) {
        // Anonymous subclass, since Projectile is abstract.
        Projectile proj = new Projectile(type, game.level) {};
        proj.setOwner(owner);
        // Spawned at the owner's x and removed at once; SpellTracker is still asked about the
        // returned object.
        game.spawn(proj, owner.m_20185_(), 65, 0).m_146870_();
        return proj;
    }
}
