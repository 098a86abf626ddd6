/*
 * Defines the fixed table of progression quests and the server-side path for claiming one. Each
 * Quest pairs a progress function over the player's AlmanacProgress and collection totals with a
 * goal that config can override, a prerequisite id, a reward factory and an optional required mod
 * id. Progress comes from named counters or from measures derived from recorded materials, wards,
 * sets and legendaries. Claiming looks the quest up by id, checks that it is available, unlocked,
 * unclaimed and met, and then records the claim, grants rewards, stores and syncs progress. The
 * shared claimed set ties the table together, because a quest unlocks only once its prerequisite's
 * key is in it.
 */
package dev.zendera.artificersalmanac.data;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.UnidentifiedScrollItem;
import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.ward.WardKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.ToIntBiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * Progression objectives. Each compares a counter or collection size from
 * {@link AlmanacProgress} against a goal. Quests form a prerequisite tree
 * through their {@code after} entry.
 */
public final class Quests {

    /** Prefix of a claimed quest's key in {@link AlmanacProgress#claimed}. */
    public static final String PREFIX = "quest/";

    /**
     * The id is both the claimed-key suffix and the translation-key suffix, and claim picks the
     * first match in ALL, so ids must be unique. The goal component holds only the default,
     * because the accessor below replaces it for every caller here.
     */
    public record Quest(String id,
                        int chapter,              // chapter, 1 to 5
                        String after,             // prerequisite quest id ("" = always unlocked)
                        ToIntBiFunction<AlmanacProgress, Collection.Totals> progress,
                        int goal,
                        Function<ServerPlayer, List<ItemStack>> rewards,
                        String requiresMod) {     // hidden unless loaded ("" = always)

        /** Effective goal — a config override keyed by the quest id wins when present. */
        public int goal() {
            // The declared goal is the fallback, and the cast truncates the double, so an override
            // of 4.7 gives a goal of 4.
            return (int) AlmanacConfig.keyedDouble(AlmanacConfig.QUEST_GOALS, id,
                    goal);
        }

        public boolean available() {
            // An empty mod id short-circuits, so no mod lookup happens. Otherwise the answer
            // depends on which mods are loaded at the moment of the call.
            return requiresMod.isEmpty() || ModList.get().isLoaded(requiresMod);
        }

        /** Whether this quest's prerequisite is claimed ("" prerequisite = always). */
        public boolean unlocked(AlmanacProgress p) {
            // The prerequisite is matched with the same prefix that claim writes. An after id that
            // names no claimable quest would therefore keep this quest locked.
            return after.isEmpty() || p.claimed.contains(PREFIX + after);
        }

        public boolean claimed(AlmanacProgress p) {
            // In this class only claim adds keys of this form, so this turns true exactly once per
            // quest.
            return p.claimed.contains(PREFIX + id);
        }

        public boolean met(AlmanacProgress p, Collection.Totals totals) {
            // Progress is computed fresh on each call. For practice_3, a practice counter of 3
            // against the default goal of 3 gives 3 >= 3, so the quest is met.
            return progress.applyAsInt(p, totals) >= goal();
        }

        public Component name() {
            return Component.m_237115_("quest.artificers_almanac." + id);
        }

        public Component description() {
            // The effective goal is the only format argument, so the description text follows any
            // config override.
            return Component.m_237110_("quest_desc.artificers_almanac." + id, goal());
        }

        public Component prize() {
            return Component.m_237115_("quest_prize.artificers_almanac." + id);
        }
    }

    private static ToIntBiFunction<AlmanacProgress, Collection.Totals> counter(String
                                                                                       key) {
        // The totals argument is ignored. The lambda captures the key and reads that counter each
        // time it is evaluated.
        return (p, totals) -> p.count(key);
    }

    /** Distinct recorded materials whose id ends in {@code _core}. */
    public static int schoolCores(AlmanacProgress p) {
        // The suffix test runs on the full namespaced id, so the namespace never matters. For
        // example, recorded materials a:fire_core, b:ice_core and a:ingot give 2.
        return (int) p.materials.stream().filter(m -> m.endsWith("_core")).count();
    }

    /** Signature materials of the bielgg_spells mod. */
    private static final Set<String> BIELGG =
            Set.of("lost_ingot", "kaizo_ingot", "pure_crystal", "frozen_shadow",
                    "shadow_orb", "delta_rune", "script_fragment", "wooden_thorn", "scarlet",
                    "goner");
    /** Sentinel: no prerequisite quest. */
    private static final String NONE = "";
    /** Mod id that the Spell Atlas quests require. */
    private static final String ATLAS = "spell_atlas";
    /** Mod id that the bielgg quests require. */
    private static final String BIELGG_MOD = "bielgg_spells";

    /**
     * A material id without a colon gives indexOf -1, so the +1 yields 0 and the whole id is
     * tested. The namespace itself is never checked, so a matching path from any namespace counts.
     */
    public static int bielggMaterials(AlmanacProgress p) {
        // Only recorded materials in the fixed set count, so this never exceeds the set's ten
        // entries. Recorded ids carry a namespace; the set holds paths.
        return (int) p.materials.stream().filter(m -> BIELGG.contains(m.substring(m.indexOf(':') + 1))).count();
    }

    /** Number of ward kinds with a non-zero counter. */
    public static int wardKinds(AlmanacProgress p) {
        int n = 0;
        // Each kind adds at most 1, so the result runs from 0 to the number of WardKind values.
        // Locale.ROOT keeps the key stable across default locales, so a kind named FIRE always
        // reads the counter ward_fire.
        for (WardKind k : WardKind.values())
            if (p.count("ward_" + k.name().toLowerCase(Locale.ROOT)) > 0) n++;
        return n;
    }

    /** Rewards from (item supplier or upgrade mode, count) pairs. */
    private static Function<ServerPlayer, List<ItemStack>> items(Object... pairs) {
        // The pairs must alternate a key and an Integer count. A wrong type fails with a cast
        // exception, and an odd length fails with an index exception, only when the rewards are
        // built at claim time. Each call builds a new list, and suppliers are resolved then, not
        // when the table is defined.
        return p -> {
            List<ItemStack> out = new ArrayList<>();
            for (int i = 0; i < pairs.length; i += 2) {
                // Upgrade modes become upgrade-stone stacks of the given count. Every other key is
                // treated as a Supplier whose result is cast to Item.
                if (pairs[i] instanceof UpgradeMode m)
                    out.add(UpgradeStoneItem.stack(m, (int) pairs[i + 1]));
                else
                    out.add(new ItemStack((Item) ((Supplier<?>) pairs[i]).get(), (int)
                            pairs[i + 1]));
            }
            return out;
        };
    }

    private static Function<ServerPlayer, List<ItemStack>> scrolls(int n) {
        return p -> {
            List<ItemStack> out = new ArrayList<>();
            // Each of the n scrolls is an independent random draw using a value taken from the
            // player. With n of 0 the list is empty.
            for (int i = 0; i < n; i++) out.add(UnidentifiedScrollItem.random(p.m_217043_()));
            return out;
        };
    }

    /** A random part in the rarity range, or arcane dust when none can be rolled. */
    private static Function<ServerPlayer, List<ItemStack>> part(PartRarity min,
                                                                PartRarity max) {
        // Both branches return a one-element list. When randomPart gives an empty Optional for the
        // rarity range, the reward falls back to 8 arcane dust instead of nothing.
        return p -> PartFactory.randomPart(p.m_217043_(), min, max, 0F)
                .map(d -> List.of(PartFactory.stack(d)))
                .orElse(List.of(new ItemStack(ModItems.ARCANE_DUST.get(),
                        8)));
    }

    /** All quests, grouped by chapter. */
    public static final List<Quest> ALL = List.of(
            // ── Chapter I ──
            new Quest("forge_part", 1, NONE, counter("forged"), 1,
                    items(ModItems.ARCANE_DUST, 4), ""),
            new Quest("assemble_staff", 1, "forge_part", counter("assembled"), 1,
                    items(UpgradeMode.TEMPER, 1, ModItems.ARCANE_DUST, 4), ""),
            new Quest("school_core", 1, "forge_part", (p, t) -> schoolCores(p), 1,
                    items(UpgradeMode.CLARITY, 2), ""),
            new Quest("salvage_staff", 1, "assemble_staff", counter("salvaged"), 1,
                    items(UpgradeMode.TONGS, 1), ""),
            new Quest("practice_3", 1, "assemble_staff", counter("practice"), 3,
                    items(ModItems.RUNIC_CHALK, 4), ""),
            new Quest("materials_5", 1, "school_core", (p, t) -> p.materials.size(), 5,
                    items(ModItems.ARCANE_DUST, 6), ""),
            // ── Chapter II ──
            new Quest("adept_table", 2, "salvage_staff", counter("table_tier"), 2,
                    items(UpgradeMode.BIND, 2), ""),
            new Quest("reroll_5", 2, "adept_table", counter("rerolled"), 5,
                    items(UpgradeMode.TEMPER, 2), ""),
            new Quest("upgrade_3", 2, "reroll_5", counter("upgraded"), 3,
                    part(PartRarity.RARE, PartRarity.EPIC), ""),
            new Quest("imbue_1", 2, "adept_table", counter("imbued"), 1, scrolls(2), ""),
            new Quest("glyph_bound", 2, "adept_table", counter("glyph_bound"), 1,
                    items(ModItems.ARCANE_DUST, 6), ""),
            new Quest("infuse_1", 2, "adept_table", counter("infused"), 1,
                    items(ModItems.MANALITE_SHARD, 8), ""),
            new Quest("seals_3", 2, "adept_table", counter("seals"), 3, scrolls(3), ""),
            new Quest("identify_3", 2, "seals_3", counter("identified"), 3,
                    items(ModItems.ARCANE_DUST, 8), ""),
            new Quest("cores_3", 2, "school_core", (p, t) -> schoolCores(p), 3,
                    part(PartRarity.RARE, PartRarity.RARE), ""),
            // ── Chapter III ──
            new Quest("master_table", 3, "adept_table", counter("table_tier"), 3,
                    part(PartRarity.EPIC, PartRarity.EPIC), ""),
            new Quest("overcast_20", 3, "master_table", counter("overcast"), 20,
                    items(UpgradeMode.CLARITY, 3), ""),
            new Quest("contingency_3", 3, "master_table", counter("contingency"), 3,
                    items(ModItems.ARCANE_DUST, 12), ""),
            new Quest("vaults_2", 3, "seals_3", counter("vaults"), 2,
                    items(UpgradeMode.BIND, 2, UpgradeMode.TEMPER, 2), ""),
            new Quest("glyph_casts_5", 3, "glyph_bound", counter("glyph_casts"), 5,
                    items(UpgradeMode.CLARITY, 2), ""),
            new Quest("wards_3", 3, "master_table", (p, t) -> wardKinds(p), 3,
                    part(PartRarity.RARE, PartRarity.EPIC), ""),
            new Quest("saddle_1", 3, "master_table", counter("saddled"), 1,
                    items(ModItems.ARCANE_DUST, 16), ""),
            new Quest("blind_5", 3, "identify_3", counter("blind_read"), 5,
                    scrolls(3), ""),
            new Quest("resonance_3", 3, "infuse_1", counter("resonance_max"), 3,
                    items(ModItems.ARCANE_DUST, 16), ""),
            new Quest("materials_30", 3, "materials_5", (p, t) -> p.materials.size(), 30,
                    items(ModItems.ARCANE_DUST, 16), ""),
            // ── Chapter IV ──
            new Quest("archmage_table", 4, "master_table", counter("table_tier"), 4,
                    part(PartRarity.EPIC, PartRarity.LEGENDARY), ""),
            new Quest("legendary_1", 4, "archmage_table", (p, t) -> p.legendaries.size(), 1,
                    items(ModItems.ARCANE_DUST, 24), ""),
            new Quest("sets_3", 4, "archmage_table", (p, t) -> p.sets.size(), 3,
                    items(UpgradeMode.BIND, 4), ""),
            new Quest("cores_9", 4, "cores_3", (p, t) -> schoolCores(p), 9,
                    part(PartRarity.LEGENDARY, PartRarity.LEGENDARY), ""),
            new Quest("materials_60", 4, "materials_30", (p, t) -> p.materials.size(), 60,
                    items(ModItems.ARCANE_DUST, 32), ""),
            new Quest("saddle_hostile_3", 4, "saddle_1",
                    counter("saddled_hostile"), 3,
                    part(PartRarity.EPIC, PartRarity.LEGENDARY), ""),
            new Quest("saddle_boss", 4, "saddle_hostile_3",
                    counter("saddled_boss"), 1,
                    part(PartRarity.LEGENDARY, PartRarity.LEGENDARY), ""),
            new Quest("resonance_5", 4, "resonance_3",
                    counter("resonance_max"), 5,
                    part(PartRarity.LEGENDARY, PartRarity.LEGENDARY), ""),
            // ── Chapter V: Spell Atlas ──
            new Quest("atlas_discover_30", 5, NONE, counter("atlas_spells"), 30,
                    scrolls(3), ATLAS),
            new Quest("atlas_mastery_10", 5, "atlas_discover_30",
                    counter("atlas_mastery"), 10,
                    items(UpgradeMode.TEMPER, 2), ATLAS),
            new Quest("atlas_reactions_8", 5, "atlas_mastery_10",
                    counter("atlas_reactions"), 8,
                    items(ModItems.ARCANE_DUST, 16), ATLAS),
            // ── Chapter V: bielgg_spells ──
            new Quest("bielgg_materials_3", 5, NONE, (p, t) -> bielggMaterials(p), 3, scrolls(2), BIELGG_MOD),
            new Quest("bielgg_materials_6", 5, "bielgg_materials_3", (p, t) -> bielggMaterials(p), 6,
                    items(UpgradeMode.BIND, 2), BIELGG_MOD),
            new Quest("bielgg_kaizo", 5, "bielgg_materials_6",
                    (p, t) -> p.materials.stream().anyMatch(m -> m.endsWith(":kaizo_ingot")) ? 1 : 0, 1,
                    part(PartRarity.EPIC, PartRarity.LEGENDARY), BIELGG_MOD));

    private Quests() {
    }

    /** Quests visible in the current mod set. */
    public static List<Quest> available() {
        // The filter runs at call time and keeps the order of ALL. Stream.toList returns an
        // unmodifiable list.
        return ALL.stream().filter(Quest::available).toList();
    }

    /** Claim a fulfilled quest: marks it claimed, grants the rewards and syncs progress. */
    public static void claim(ServerPlayer p, String id) {
        // The progress object is changed in place below and then written back to the attachment.
        var d = AlmanacProgress.get(p);
        // This is a linear search by id, and an unknown id becomes null.
        var q = ALL.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        // Every guard fails silently with no message to the player. The cheap checks come before
        // met, which is the only one that computes the server totals.
        if (q == null || !q.available() || !q.unlocked(d) || q.claimed(d)
                || !q.met(d, Collection.serverTotals()))
            return;
        // Adding the key makes claimed(d) true, which refuses any later claim of the same id and
        // unlocks quests whose after names this one.
        d.claimed.add(PREFIX + id);
        // merge stores 1 when the counter is absent and adds 1 otherwise.
        d.counters.merge("quests", 1, Integer::sum);
        // Rewards are built here, once per claim, so random scrolls and parts are rolled at claim
        // time.
        for (var s : q.rewards.apply(p)) {
            // When the first player call returns false for a stack, the stack is handed to the
            // second call with false.
            if (!p.m_36356_(s)) p.m_36176_(s, false);
        }
        // The updated progress is stored in the player's PROGRESS attachment before the feedback,
        // title and sync steps run.
        Attachments.set(p,
                ModAttachments.PROGRESS, d);
        // The message carries the quest's translated name and is styled gold.
        p.m_5661_(Component.m_237110_("artificers_almanac.message.quest", q.name())
                .m_130940_(ChatFormatting.GOLD), true);
        // The sound plays at the player's block position with volume 0.6 and pitch 1.1.
        p.m_9236_().m_5594_(null, p.m_20183_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 0.6F, 1.1F);
        // Titles are checked after the claim key and the quests counter are updated, so they see
        // the new totals.
        Titles.check(p);
        // Syncing comes last, after the attachment has been written.
        AlmanacProgress.sync(p);
    }
}
