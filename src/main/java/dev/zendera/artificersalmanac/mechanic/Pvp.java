package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.compat.Atlas;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.registry.ModEffects;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Balance overrides for when another player is involved. A player is "in PvP" while in a duel,
 * or if they have dealt or taken player damage recently, latched on with a cooldown window.
 */
public final class Pvp {

    /** player -> server tick when last touched by a player. */
    private static final Map<UUID, Long> LAST_PVP = new HashMap<>();

    /** Duel option that caps spell power against the duel opponent. */
    public static final String EQUAL_POWER = "artificers_almanac:equal_power";

    private Pvp() {}

    public static boolean inPvp(Player p) {
        // A player in a duel counts as in PvP for its whole length, however long since the last hit.
        if (p instanceof ServerPlayer sp && Atlas.duelOpponent(sp) != null) return true;
        long now = p.m_9236_().m_46467_();
        // A player never recorded defaults to minus window minus one. Example: window 100 at tick
        // 0 gives a gap of 101, which is out of PvP.
        return now - LAST_PVP.getOrDefault(p.m_20148_(),
                -AlmanacConfig.get(AlmanacConfig.PVP_WINDOW).longValue() - 1L)
                <= AlmanacConfig.get(AlmanacConfig.PVP_WINDOW);
    }

    /** Clears a player's PvP state, overcast debt and mana sickness when their duel ends. */
    public static void duelEnded(ServerPlayer p) {
        // Removing the record ends the PvP latch at once instead of waiting out the window.
        LAST_PVP.remove(p.m_20148_());
        // Goes through setDebt so the cleared debt is also synced to the client.
        Overcast.setDebt(p, 0);
        p.m_21195_(ModEffects.MANA_SICKNESS.get());
    }

    /** Scales Overcast fall chance in PvP. */
    public static double overcastMultiplier(Player p) {
        return inPvp(p) ? AlmanacConfig.get(AlmanacConfig.PVP_OVERCAST_RISK) : 1.0;
    }

    /** Scales siphon costs in PvP. */
    public static double siphonMultiplier(Player p) {
        return inPvp(p) ? AlmanacConfig.get(AlmanacConfig.PVP_SIPHON_COST) : 1.0;
    }

    /** Scales curse effects in PvP. */
    public static double curseMultiplier(Player p) {
        return inPvp(p) ? AlmanacConfig.get(AlmanacConfig.PVP_CURSE) : 1.0;
    }

    @SubscribeEvent
    public static void onDamage(LivingHurtEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer target)) return;
        if (!(e.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        // Self-damage never latches PvP.
        if (target == attacker) return;
        long now = target.m_9236_().m_46467_();
        // Both sides are stamped with the target's world time, so either counts as in PvP
        // afterwards.
        LAST_PVP.put(target.m_20148_(), now);
        LAST_PVP.put(attacker.m_20148_(), now);
    }

    /** Spell damage between players: a hard spell-power cap against a duel opponent with the
     *  equal_power option, otherwise PvP scaling for attackers holding a modular staff. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onSpellDamage(SpellDamageEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer target)) return;
        if (!(e.getSpellDamageSource().m_7639_() instanceof ServerPlayer p)) return;
        // Equal Power against the duel opponent is a hard cap.
        if (target.m_20148_().equals(Atlas.duelOpponent(p)) && Atlas.duelOption(p, EQUAL_POWER)) {
            // Example: spell power 2.0 against a cap of 1.5 scales damage by 0.75; at or below the
            // cap it is unchanged.
            double power = p.m_21133_(AttributeRegistry.SPELL_POWER.get());
            double cap = AlmanacConfig.get(AlmanacConfig.EQUAL_POWER_CAP);
            if (power > cap) e.setAmount((float) (e.getAmount() * cap / power));
            // Returning keeps the staff PvP scaling below from stacking on the duel cap.
            return;
        }

        // The PvP scaling below only applies while holding a modular staff.
        if (!StaffEffects.holdsModular(p)) return;

        // Running at low priority, this scales the amount left by normal-priority handlers,
        // including overcast power.
        float amount = e.getAmount() * AlmanacConfig.get(AlmanacConfig.PVP_SPELL_DAMAGE).floatValue();
        // Scale damage down when spell power exceeds the cap.
        double cap = AlmanacConfig.get(AlmanacConfig.DUEL_CAP);
        double eff = p.m_21133_(AttributeRegistry.SPELL_POWER.get());
        // A DUEL_CAP of zero or less disables the cap. Example: cap 1.2 and spell power 1.5 scale
        // damage by 0.8.
        if (cap > 0 && eff > cap) amount *= (float) (cap / eff);
        e.setAmount(amount);
    }
}
