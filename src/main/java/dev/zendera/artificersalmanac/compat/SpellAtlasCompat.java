package dev.zendera.artificersalmanac.compat;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.Titles;
import dev.zendera.artificersalmanac.mechanic.Pvp;
import dev.zendera.artificersalmanac.mechanic.StaffEffects;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.spellatlas.api.DuelEvent;
import dev.zendera.spellatlas.api.MasteryRankEvent;
import dev.zendera.spellatlas.api.PointsEarnedEvent;
import dev.zendera.spellatlas.api.ReactionDiscoveredEvent;
import dev.zendera.spellatlas.api.SpellAtlasApi;
import dev.zendera.spellatlas.api.SpellDiscoveredEvent;
import dev.zendera.spellatlas.api.TitleChangedEvent;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Bridge to Spell Atlas, driven by its events.
 *
 * <p>Three things happen here:
 * <ul>
 *   <li><b>Staff multipliers</b> on the points and spell damage a cast gives.</li>
 *   <li><b>Duel / title</b> hooks.</li>
 *   <li><b>The campaign</b>: {@code SpellDiscoveredEvent}, {@code MasteryRankEvent}
 *       and {@code ReactionDiscoveredEvent} feed the progress counters.</li>
 * </ul>
 */
public final class SpellAtlasCompat {
    private SpellAtlasCompat() {}

    // ── Staff multipliers ────────────────────────────────────────────────

    /**
     * The staff's Scholar stat scales the points a cast hands out.
     */
    @SubscribeEvent
    public static void onPoints(PointsEarnedEvent e) {
        // For example, 10 points with scholar 0.25 gives 12.5, which Math.round turns into 13.
        // Zero or negative points are never changed.
        float scholar = StaffEffects.get(e.getPlayer(), "scholar");
        if (scholar > 0 && e.getPoints() > 0) {
            e.setPoints(Math.round(e.getPoints() * (1f + scholar)));
        }
    }

    /**
     * With the modular staff held, Masterful adds a bonus per mastery rank held with
     * the cast spell, and a spell of the staff's school gets the
     * {@link #affinityBonus affinity bonus}.
     */
    @SubscribeEvent
    public static void onDamage(SpellDamageEvent e) {
        // Only a ServerPlayer who is the damage source and holds the modular staff gets either
        // bonus; any other source keeps the original amount.
        if (!(e.getSpellDamageSource().m_7639_() instanceof ServerPlayer p) || !StaffEffects.holdsModular(p)) return;
        AbstractSpell spell = e.getSpellDamageSource().spell();
        float masterful = StaffEffects.get(p, "masterful");
        if (masterful > 0) {
            int rank = SpellAtlasApi.masteryRank(p, spell.getSpellId());
            // The bonus grows linearly with rank: masterful 0.1 at rank 3 multiplies damage by
            // 1.3. Rank 0 leaves it unchanged.
            if (rank > 0) e.setAmount(e.getAmount() * (1f + masterful * rank));
        }
        // Schools are compared as id strings. When both bonuses apply they multiply together, the
        // affinity factor on top of the masterful one.
        String school = spell.getSchoolType().getId().toString();
        if (StaffEffects.staff(p).school().map(s -> s.toString().equals(school)).orElse(false)) {
            e.setAmount(e.getAmount() * (float) (1.0 + affinityBonus(SpellAtlasApi.chosenSchools(p), school)));
        }
    }

    /**
     * The affinity bonus for casting {@code schoolId}, given the player's chosen
     * schools; delegates to {@link Atlas}.
     */
    public static double affinityBonus(List<String> chosen, String schoolId) {
        return Atlas.affinityBonus(chosen, schoolId);
    }

    /**
     * A finished duel is reported to {@link Pvp} for each participant.
     */
    @SubscribeEvent
    public static void onDuel(DuelEvent e) {
        // Only the END of a duel counts.
        if (e.getKind() != DuelEvent.Kind.END) return;
        // Either participant may be null; a null one is skipped and the other is still reported.
        for (ServerPlayer p : new ServerPlayer[]{e.getChallenger(), e.getChallenged()}) {
            if (p != null) Pvp.duelEnded(p);
        }
    }

    @SubscribeEvent
    public static void onTitleChanged(TitleChangedEvent e) { Titles.applyBonus(e.getPlayer()); }

    // ── The campaign ──────────────────────────────────────────────────────

    /**
     * The staff's Adept stat rolls for a free mastery point on each cast. Command and
     * sourceless casts are skipped.
     */
    @SubscribeEvent
    public static void onCast(SpellOnCastEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        CastSource src = e.getCastSource();
        // Command and sourceless casts give neither the Adept roll nor the Imbued bonus.
        if (src == CastSource.COMMAND || src == CastSource.NONE) return;
        float adept = StaffEffects.get(p, "adept");
        // Adept is compared with one random roll per cast, so a larger stat is a higher chance of
        // a single point.
        if (adept > 0 && p.m_217043_().m_188501_() < adept) SpellAtlasApi.addMastery(p, e.getSpellId(), 1);
        // Imbued Core: the bonded spell gains extra mastery on every non-spellbook cast.
        int extra = AlmanacConfig.get(AlmanacConfig.IMBUED_MASTERY);
        // This is separate from the Adept roll, so one cast can get both. It applies only when the
        // core's imbued spell id string equals the cast spell id, and never to spellbook casts.
        if (extra > 0 && src != CastSource.SPELLBOOK
                && StaffEffects.staff(p).get(PartType.CORE).flatMap(PartData::imbued)
                        .map(i -> i.spell().toString().equals(e.getSpellId())).orElse(false)) {
            SpellAtlasApi.addMastery(p, e.getSpellId(), extra);
        }
    }

    /** atlas_spells: max(discovered spells). */
    @SubscribeEvent
    public static void onDiscovered(SpellDiscoveredEvent e) {
        // Taking the max means a smaller reported count never lowers the stored counter.
        AlmanacProgress.max(e.getPlayer(), "atlas_spells", e.getDiscoveredCount());
    }

    /** +1 atlas_mastery per rank gained (any spell). */
    @SubscribeEvent
    public static void onRank(MasteryRankEvent e) {
        // Only gains count, and a jump of several ranks adds the full difference, e.g. 1 to 3 adds
        // 2. An equal or lower rank adds nothing.
        if (e.getNewRank() > e.getOldRank()) {
            AlmanacProgress.add(e.getPlayer(), "atlas_mastery", e.getNewRank() - e.getOldRank());
        }
    }

    /** +1 atlas_reactions per reaction discovered (any). */
    @SubscribeEvent
    public static void onReaction(ReactionDiscoveredEvent e) {
        AlmanacProgress.add(e.getPlayer(), "atlas_reactions", 1);
    }
}
