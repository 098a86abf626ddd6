/*
 * Lets a player store one enemy spell in a siphon worn in a curios slot and fire it back later.
 * toggle flips the siphon's active flag, which absorb requires. onImpact and onAoe read the spell
 * that SpellTracker stamped on a projectile or AoE cloud and hand it to absorb. absorb charges
 * mana, keeps the costlier of the held and incoming spell, and removes the source entity. release
 * casts the held spell at its stored level plus the siphon's empower bonus and empties the slot.
 * All state lives in the SIPHON component on the siphon stack.
 */
package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.item.SiphonData;
import dev.zendera.artificersalmanac.item.SiphonItem;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.seal.SealEvents;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.entity.spells.AoeEntity;
import io.redspace.ironsspellbooks.util.ModTags;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Siphon: absorbs enemy spell projectiles and AoE clouds into a one-slot charge
 * and releases the stored spell, empowered by the siphon.
 */
public final class Siphon {
    private Siphon() {
    }

    /** Siphon in a curios slot, or empty. */
    public static Optional<ItemStack> find(ServerPlayer p) {
        return Curios.first(p, s -> s.m_41720_() instanceof SiphonItem);
    }

    public static void toggle(ServerPlayer p) {
        if (!AlmanacConfig.on(AlmanacConfig.SIPHON))
            return;
        find(p).ifPresentOrElse(s -> {
            SiphonData d = Components.getOrDefault(s, ModComponents.SIPHON, SiphonData.EMPTY);
            // The cooldown only blocks switching on; switching off always works. The remaining
            // ticks divided by 20 give whole seconds, so cooldownUntil 1200 at time 1081 shows 119
            // / 20 = 5.
            if (!d.active() && d.cooldownUntil() > p.m_9236_().m_46467_()) {
                p.m_5661_(Component.m_237110_("artificers_almanac.message.siphon_cooldown",
                        (d.cooldownUntil() - p.m_9236_().m_46467_()) / 20).m_130940_(ChatFormatting.RED), true);
                return;
            }
            // d still holds the value from before the flip, so the message and sound below test
            // the old flag: a siphon that was active reports "off".
            Components.set(s, ModComponents.SIPHON, d.withActive(!d.active()));
            p.m_5661_(Component.m_237115_(d.active() ? "artificers_almanac.message.siphon_off"
                    : "artificers_almanac.message.siphon_on").m_130940_(ChatFormatting.AQUA), true);
            p.m_9236_().m_5594_(null, p.m_20183_(),
                    d.active() ? SoundEvents.f_11738_ : SoundEvents.f_11736_,
                    SoundSource.PLAYERS, 0.5f, 1.8f);
        }, () -> p.m_5661_(
                Component.m_237115_("artificers_almanac.message.siphon_missing")
                        .m_130940_(ChatFormatting.GRAY),
                true));
    }

    /** Fires the stored spell, empowered by the siphon, and clears the charge. */
    public static void release(ServerPlayer p) {
        if (!AlmanacConfig.on(AlmanacConfig.SIPHON))
            return;
        find(p).ifPresent(s -> {
            SiphonData d = Components.getOrDefault(s, ModComponents.SIPHON, SiphonData.EMPTY);
            if (d.spell().isEmpty()) {
                p.m_5661_(
                        Component.m_237115_("artificers_almanac.message.siphon_empty")
                                .m_130940_(ChatFormatting.GRAY),
                        true);
                return;
            }
            AbstractSpell spell = SpellRegistry.getSpell(d.spell().get());
            // The level is capped at the spell's maximum. For example, stored level 3 with empower
            // 2 and max 5 gives 5, and stored 4 with empower 2 gives 6, capped to 5. Math.max(1,
            // level) below keeps a zero level castable.
            int level = Math.min(spell.getMaxLevel(), d.level() + ((SiphonItem) s.m_41720_()).empower());
            boolean ok = spell.attemptInitiateCast(ItemStack.f_41583_, Math.max(1, level), p.m_9236_(), p,
                    CastSource.COMMAND, false, SpellSelectionManager.MAINHAND);
            // If the cast is refused, the charge stays stored and no echo fires.
            if (!ok)
                return;
            Components.set(s, ModComponents.SIPHON, d.withCharge(Optional.empty(), 0));
            SealEvents.onEcho(p, spell.getSchoolType().getId());
        });
    }

    // ---- parry: enemy projectile hits the player ----

    @SubscribeEvent
    public static void onImpact(ProjectileImpactEvent e) {
        // Only hits that land directly on a server-side player can be parried.
        if (!(e.getRayTraceResult() instanceof EntityHitResult hit) || !(hit.m_82443_() instanceof ServerPlayer p))
            return;
        Projectile proj = e.getProjectile();
        // The player's own projectiles and types tagged CANT_PARRY hit normally.
        if (proj.m_19749_() == p || proj.m_6095_().m_204039_(ModTags.CANT_PARRY))
            return;
        Optional<SpellTracker.Cast> cast = SpellTracker.of(proj);
        // Projectiles that SpellTracker never tagged are not spells, so they hit normally.
        if (cast.isEmpty())
            return;
        // absorb has already removed the projectile, and cancelling stops the impact from
        // applying.
        if (absorb(p, proj, cast.get()))
            e.setCanceled(true);
    }

    // ---- AoE: an enemy spell cloud appears within SIPHON_AOE_RANGE of the player ----

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onAoe(EntityJoinLevelEvent e) {
        // The client copy of the cloud is ignored, so absorption runs once, on the server.
        if (e.getLevel().f_46443_ || !(e.getEntity() instanceof AoeEntity aoe))
            return;
        // test every siphon-holder in range, not just the nearest
        for (Player player : e.getLevel().m_6907_()) {
            if (!(player instanceof ServerPlayer p) || aoe.m_19749_() == p)
                continue;
            // Squared distances are compared, so a range of 8 admits players within 64 squared
            // blocks.
            if (p.m_20280_(aoe) > Math.pow(AlmanacConfig.get(AlmanacConfig.SIPHON_AOE_RANGE), 2))
                continue;
            Optional<ItemStack> s = find(p);
            // A siphon item whose aoe() is false only parries projectiles.
            if (s.isEmpty() || !((SiphonItem) s.get().m_41720_()).aoe())
                continue;
            Optional<SpellTracker.Cast> cast = SpellTracker.of(aoe);
            // The first player in range who absorbs the cloud takes it. Cancelling the event keeps
            // the cloud out of the level, and the return stops a second player from also paying
            // for it.
            if (cast.isPresent() && absorb(p, aoe, cast.get())) {
                e.setCanceled(true);
                return;
            }
        }
    }

    /** Absorbs an enemy cast into the siphon's one-slot charge. */
    private static boolean absorb(ServerPlayer p, Entity source, SpellTracker.Cast cast) {
        if (!AlmanacConfig.on(AlmanacConfig.SIPHON))
            return false;
        Optional<ItemStack> found = find(p);
        if (found.isEmpty())
            return false;
        ItemStack s = found.get();
        SiphonData d = Components.getOrDefault(s, ModComponents.SIPHON, SiphonData.EMPTY);
        // An inactive siphon lets every spell through untouched.
        if (!d.active())
            return false;
        AbstractSpell spell = SpellRegistry.getSpell(cast.spell());
        // Ids that no longer resolve to a registered spell are not absorbed.
        if (spell == SpellRegistry.none())
            return false;
        SiphonItem item = (SiphonItem) s.m_41720_();
        // cost: the absorbed spell's mana cost, scaled by the siphon, the config dial and the PvP multiplier
        float cost = (float) (spell.getManaCost(cast.level()) * item.costMultiplier() * AlmanacConfig.get(AlmanacConfig.SIPHON_COST) * Pvp.siphonMultiplier(p));
        // If the player cannot pay, the siphon overloads: it gets a cooldown from the config, and
        // returning false lets the hit or cloud go ahead.
        if (!Mana.spend(p, cost)) {
            Components.set(s, ModComponents.SIPHON,
                    d.withCooldown(p.m_9236_().m_46467_() + AlmanacConfig.get(AlmanacConfig.SIPHON_OVERLOAD_COOLDOWN)));
            p.m_5661_(
                    Component.m_237115_("artificers_almanac.message.siphon_overload").m_130940_(ChatFormatting.RED),
                    true);
            p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1f, 0.7f);
            return false;
        }
        // the new charge only claims the slot when it costs at least what was stored
        AbstractSpell held = d.spell().map(SpellRegistry::getSpell).orElse(SpellRegistry.none());
        // A tie replaces the held spell. A held spell costing 30 stays in place when the incoming
        // one costs 25.
        if (held == SpellRegistry.none() || held.getManaCost(d.level()) <= spell.getManaCost(cast.level())) {
            Components.set(s, ModComponents.SIPHON,
                    d.withCharge(Optional.of(new ResourceLocation(spell.getSpellId())), cast.level()));
        }
        // The source is removed and mana is spent even when the incoming spell did not claim the
        // slot.
        source.m_146870_();
        p.m_284548_().m_8767_(ParticleTypes.f_123789_, p.m_20185_(), p.m_20186_() + 1.0, p.m_20189_(), 30, 0.5, 0.6,
                0.5, 0.1);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11897_, SoundSource.PLAYERS, 0.8f,
                1.6f);
        AlmanacProgress.add(p, "siphoned", 1);
        return true;
    }
}
