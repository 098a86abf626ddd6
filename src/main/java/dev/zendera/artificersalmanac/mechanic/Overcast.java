/*
 * Lets a player cast with less mana than a spell costs by recording the shortfall as debt in the
 * COMBAT attachment, then makes later mana gains pay that debt before any of it reaches the pool.
 * onCast measures the shortfall, stores the new total through setDebt and passes debt as a
 * fraction of maxDebt to risk, which may trigger one of four consequences. setDebt clamps at zero,
 * writes the attachment back and syncs both debt and cap to the client. onManaChange takes
 * repayment out of each gain, and onSpellDamage raises damage while any debt remains.
 */
package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.data.CombatState;
import dev.zendera.artificersalmanac.network.Net;
import dev.zendera.artificersalmanac.network.SyncDebtPayload;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModEffects;
import dev.zendera.artificersalmanac.seal.SealRules;

import io.redspace.ironsspellbooks.api.events.ChangeManaEvent;
import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * OVERCAST — casting with less mana than the spell costs creates debt. Each overcast risks a
 * random consequence, likelier the deeper the debt. Regenerated mana repays debt before it
 * becomes your own.
 */
public final class Overcast {

    private Overcast() {}

    /**
     * The cap is the MAX_MANA attribute times OVERCAST_MAX_DEBT times mult. A negative
     * overcast_risk staff value starts mult at 0.75, and each Discipline rank adds DISCIPLINE_DEBT
     * to the factor. Example: 100 max mana, config 0.5, DISCIPLINE_DEBT 0.1 at rank 2 with
     * negative risk gives 0.75 × 1.2 = 0.9, so the cap is 45.
     */
    public static float maxDebt(Player p) {
        float mult = StaffEffects.get(p, "overcast_risk") < 0 ? 0.75f : 1.0f;
        mult *= 1f + AlmanacConfig.get(AlmanacConfig.DISCIPLINE_DEBT).floatValue()
                * ArtificerPerks.rank(p, ArtificerPerks.OVERCAST_DISCIPLINE);
        return (float) (p.m_21133_(AttributeRegistry.MAX_MANA.get())
                * AlmanacConfig.get(AlmanacConfig.OVERCAST_MAX_DEBT) * mult);
    }

    /**
     * Both the config switch and a positive overcast staff value are required, so a disabled
     * config turns the mechanic off even for a staff that grants it.
     */
    public static boolean active(Player p) {
        return AlmanacConfig.on(AlmanacConfig.OVERCAST) && StaffEffects.get(p, "overcast") > 0;
    }

    /** When true, the spell may be cast even without enough mana; the deficit becomes debt. */
    public static boolean allowsCast(Player p, float mana, int cost) {
        if (!active(p)) return false;
        CombatState s = Attachments.get(p, ModAttachments.COMBAT);
        // The projected debt, existing debt plus this cast's shortfall, may equal the cap.
        // Example: debt 20, cost 30, mana 10 gives 40, which is allowed under a cap of 45.
        return s.debt + (cost - mana) <= maxDebt(p);
    }

    public static float debt(Player p) {
        return Attachments.get(p, ModAttachments.COMBAT).debt;
    }

    public static void setDebt(ServerPlayer p, float debt) {
        CombatState s = Attachments.get(p, ModAttachments.COMBAT);
        // Clamping at zero means a repayment larger than the debt leaves no credit behind.
        s.debt = Math.max(0, debt);
        // The changed state is written back so the attachment holds the new debt.
        Attachments.set(p, ModAttachments.COMBAT, s);
        // The cap is sent together with the debt because it depends on attributes, perks and staff
        // values that can change between calls.
        Net.send(p, new SyncDebtPayload(s.debt, maxDebt(p)));
    }

    /** Turns the mana shortfall of a cast into debt and rolls for a fall. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCast(SpellOnCastEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Casts whose source does not consume mana, and players for whom m_7500_ is true, never
        // create debt.
        if (!e.getCastSource().consumesMana() || p.m_7500_()) return;

        float mana = MagicData.getPlayerMagicData(p).getMana();
        int cost = e.getManaCost();
        // Only a real shortfall with overcast active reaches the debt step.
        if (mana >= cost || !active(p)) return;

        float added = cost - mana;
        float debt = debt(p) + added;
        AlmanacProgress.add(p, "overcast", 1);
        setDebt(p, debt);
        // Math.max keeps the divisor at least 1, so a zero cap cannot divide by zero. Example:
        // debt 40 against a cap of 45 passes a fraction of about 0.89.
        risk(p, debt / Math.max(1, maxDebt(p)), e.getSchoolType().getId());
    }

    /** Regeneration pays debt first. Mana sickness blocks regeneration entirely. */
    @SubscribeEvent
    public static void onManaChange(ChangeManaEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        float gain = e.getNewMana() - e.getOldMana();
        if (gain <= 0) return;
        // Under mana sickness every gain is rejected, even when no debt is owed.
        if (p.m_21023_(ModEffects.MANA_SICKNESS.get())) {
            e.setNewMana(e.getOldMana());
            return;
        }
        float debt = debt(p);
        if (debt <= 0) return;
        // Example: with debt 10 and a gain of 25, 10 is repaid, mana rises by 15 and debt reaches
        // 0. With a gain of 4, mana stays put and debt drops to 6.
        float repay = Math.min(debt, gain);
        e.setNewMana(e.getOldMana() + gain - repay);
        setDebt(p, debt - repay);
    }

    /** Overcast power scales all spell damage while a debt remains to burn through. */
    @SubscribeEvent
    public static void onSpellDamage(SpellDamageEvent e) {
        if (!(e.getSpellDamageSource().m_7639_() instanceof ServerPlayer p)) return;
        float power = StaffEffects.get(p, "overcast_power");
        // An overcast_power of 0.5 multiplies damage by 1.5, and it applies only while debt is
        // above zero.
        if (power > 0 && debt(p) > 0) e.setAmount(e.getAmount() * (1f + power));
    }

    // ---------------------------------------------------------------- the fall

    private static void risk(ServerPlayer p, float fraction, ResourceLocation school) {
        float riskMult = 1f + StaffEffects.get(p, "overcast_risk");
        // Example: fraction 0.5, base risk 0.4, riskMult 1, OVERCAST_RISK 1, no PvP and a
        // Discipline value of 0.25 give 0.5 × 0.4 × 0.75 = 0.15.
        double chance = fraction * AlmanacConfig.get(AlmanacConfig.OVERCAST_BASE_RISK) * riskMult
                * AlmanacConfig.get(AlmanacConfig.OVERCAST_RISK) * Pvp.overcastMultiplier(p)
                * (1 - ArtificerPerks.value(p, ArtificerPerks.OVERCAST_DISCIPLINE));
        RandomSource r = p.m_217043_();
        // A roll at or above the chance means nothing happens, including the sound below.
        if (r.m_188500_() >= chance) return;

        switch (r.m_188503_(4)) {
            case 0 -> {
                // Backlash damage is OVERCAST_DAMAGE plus fraction times OVERCAST_DAMAGE_PER_DEBT,
                // so deeper debt hurts more.
                p.m_6469_(p.m_269291_().m_269425_(),
                        (float) (AlmanacConfig.get(AlmanacConfig.OVERCAST_DAMAGE)
                                + fraction * AlmanacConfig.get(AlmanacConfig.OVERCAST_DAMAGE_PER_DEBT)));
                msg(p, "backlash");
            }
            case 1 -> {
                // The pool excludes the none spell, every spell from the school just cast, and
                // continuous spells.
                List<AbstractSpell> pool =
                        SpellRegistry.getEnabledSpells()
                                .stream()
                                .filter(s -> s != SpellRegistry.none()
                                        && !s.getSchoolType().getId().equals(school)
                                        && s.getCastType() != CastType.CONTINUOUS)
                                .toList();
                // With an empty pool no spell is cast, but the message is still sent.
                if (!pool.isEmpty()) {
                    SpellCasting.castInstant(p, pool.get(r.m_188503_(pool.size())), 1);
                }
                msg(p, "wild_surge");
            }
            case 2 -> {
                // Silence length grows with fraction, and the per-debt part is truncated to a
                // whole number before it is added.
                int dur = AlmanacConfig.get(AlmanacConfig.OVERCAST_SILENCE)
                        + (int) (fraction * AlmanacConfig.get(AlmanacConfig.OVERCAST_SILENCE_PER_DEBT));
                // Only the school of the overcast spell is silenced.
                SealRules.silence(p, school, dur);
                msg(p, "burnout");
            }
            default -> {
                p.m_7292_(new MobEffectInstance(
                        r.m_188499_() ? MobEffects.f_19620_
                                : MobEffects.f_19604_, 60));
                p.m_20984_(p.m_20185_() + r.m_188503_(9) - 4.0, p.m_20186_(),
                        p.m_20189_() + r.m_188503_(9) - 4.0, true);
                msg(p, "dispersion");
            }
        }
        // The sound plays after whichever consequence fired.
        p.m_9236_().m_5594_(null, p.m_20183_(),
                SoundEvents.f_12052_, SoundSource.PLAYERS, 1f, 0.7f);
    }

    private static void msg(ServerPlayer p, String key) {
        p.m_5661_(Component.m_237115_("artificers_almanac.overcast." + key)
                .m_130940_(ChatFormatting.DARK_RED), true);
    }
}
