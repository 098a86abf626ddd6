/*
 * Declares every tunable of the mod as one Forge config spec and offers typed readers over it. The
 * static initializer walks a single ForgeConfigSpec.Builder through named sections with push and
 * pop. It stores the handle each define call returns in a static final field, then builds SPEC
 * from the whole tree. Callers read handles through get(), which returns defaults until SPEC
 * reports it is loaded. On top of get(), at and atRarity turn number lists into per-index or
 * per-rarity values with clamping and fallbacks, and keyed, keyedDouble and keyedInts parse
 * "key=value" string lists.
 */
package dev.zendera.artificersalmanac.config;

import dev.zendera.artificersalmanac.part.PartRarity;

import java.util.List;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Config - every number the modules use.
 */
public final class AlmanacConfig {

    /**
     * Built at the end of the static initializer from every value defined before it; get() checks
     * its isLoaded state to choose between live and default values.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Module switches from the modules section, each defaulting to true; on() reads them through
     * get() like every other value.
     */
    public static final ForgeConfigSpec.BooleanValue OVERCAST;
    public static final ForgeConfigSpec.BooleanValue SIPHON;
    public static final ForgeConfigSpec.BooleanValue CONTINGENCY;
    public static final ForgeConfigSpec.BooleanValue MANAFORGED;
    public static final ForgeConfigSpec.BooleanValue SEALS;
    public static final ForgeConfigSpec.BooleanValue CACHE;
    public static final ForgeConfigSpec.BooleanValue SCROLLS;
    public static final ForgeConfigSpec.BooleanValue LEGENDARY_DROPS;
    public static final ForgeConfigSpec.BooleanValue TRADES;

    /** What happens to the normal scrolls of Iron's Spells/addons. */
    public static final ForgeConfigSpec.EnumValue<ScrollMode> SCROLL_MODE;
    /** Scrolls REPLACE mode leaves alone: item ids or #tags. */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> KEEP_SCROLLS;

    /**
     * Key staffs.cataclysmicMultiplier, default 0.1 within [0, 10]; also exposed through
     * cataclysmicMultiplier().
     */
    public static final ForgeConfigSpec.DoubleValue CATACLYSMIC_MULTIPLIER;
    /** Chance to lose one part when salvaging a staff. */
    public static final ForgeConfigSpec.DoubleValue PART_LOSS_CHANCE;
    /** Legendary staffs can be salvaged too. */
    public static final ForgeConfigSpec.BooleanValue SALVAGE_LEGENDARIES;
    /**
     * The validators for both lists accept any String, so a malformed id or tag is not rejected by
     * the spec; both default to empty.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA_STAFFS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_STAFFS;
    /**
     * Default 2 dust within [0, 64]; SCHOOL_CORE_POWER below defaults to 0.05 within [0, 10].
     */
    public static final ForgeConfigSpec.IntValue REROLL_COST;
    public static final ForgeConfigSpec.DoubleValue SCHOOL_CORE_POWER;

    // Saddles.
    public static final ForgeConfigSpec.IntValue SADDLE_T2_HEALTH;
    /**
     * Entity id lists checked only for being Strings and empty by default; SADDLE_T2_HEALTH above
     * them defaults to 40 within [1, 100000].
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SADDLE_BLOCKED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SADDLE_BOSSES;

    // Spell Glyphs and Arcane Wards.
    public static final ForgeConfigSpec.DoubleValue GLYPH_COST_MULT;
    /**
     * Ticks run at 20 per second, so the defaults 60 and 100 mean 3 and 5 seconds; the timer has a
     * floor of 20 ticks, while the cooldown may be 0.
     */
    public static final ForgeConfigSpec.IntValue GLYPH_COOLDOWN;
    public static final ForgeConfigSpec.IntValue GLYPH_TIMER;
    public static final ForgeConfigSpec.IntValue GLYPH_RANGE;
    /**
     * Radii in blocks, each limited to [1, 64]; the ward fuel values below are per second, except
     * AEGIS_HIT_COST, which is per absorbed hit.
     */
    public static final ForgeConfigSpec.IntValue NULLSTONE_RADIUS;
    public static final ForgeConfigSpec.IntValue WELLSPRING_RADIUS;
    public static final ForgeConfigSpec.IntValue AEGIS_RADIUS;
    public static final ForgeConfigSpec.IntValue WELLSPRING_REGEN;
    public static final ForgeConfigSpec.IntValue WARD_COST;
    /**
     * Share in [0, 1]; by its config text, the default 0.35 turns a 10-point spell hit into 6.5.
     */
    public static final ForgeConfigSpec.DoubleValue AEGIS_REDUCTION;
    public static final ForgeConfigSpec.IntValue AEGIS_HIT_COST;

    // Rarity-indexed [common, uncommon, rare, epic, legendary, mythic, cataclysmic].
    public static final ForgeConfigSpec.ConfigValue<List<? extends Double>> RARITY_STATS;
    /**
     * Seven-entry rarity lists. Reading them through atRarity or atInt means a shorter list still
     * yields a value instead of failing on the index.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> RARITY_AFFIXES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> RARITY_DUST;
    /** Loot weight of each part rarity. */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> RARITY_WEIGHT;
    /** Max level of a spell imbued into a core of this rarity. */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> RARITY_SPELL_LEVEL;

    // Overcast.
    public static final ForgeConfigSpec.DoubleValue OVERCAST_MAX_DEBT;
    /**
     * By the key names, each backlash value is a base plus a full-debt extra. With the defaults,
     * full debt reaches 2 + 8 = 10 damage and 100 + 200 = 300 silence ticks.
     */
    public static final ForgeConfigSpec.DoubleValue OVERCAST_RISK;
    public static final ForgeConfigSpec.DoubleValue OVERCAST_BASE_RISK;
    public static final ForgeConfigSpec.DoubleValue OVERCAST_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue OVERCAST_DAMAGE_PER_DEBT;
    public static final ForgeConfigSpec.IntValue OVERCAST_SILENCE;
    public static final ForgeConfigSpec.IntValue OVERCAST_SILENCE_PER_DEBT;
    /**
     * Share of debt removed, default 0.5 within [0, 1].
     */
    public static final ForgeConfigSpec.DoubleValue TONIC_DEBT_CUT;
    /** Extra max debt per rank of the Overcast Discipline perk. */
    public static final ForgeConfigSpec.DoubleValue DISCIPLINE_DEBT;

    // Spell Siphon.
    public static final ForgeConfigSpec.DoubleValue SIPHON_COST;
    /**
     * Overload cooldown in ticks, default 200 (10 seconds); area catch range in blocks, default 4,
     * and it may be 0.
     */
    public static final ForgeConfigSpec.IntValue SIPHON_OVERLOAD_COOLDOWN;
    public static final ForgeConfigSpec.IntValue SIPHON_AOE_RANGE;
    /** Players within this range share a solved seal's reward. */
    public static final ForgeConfigSpec.IntValue SEAL_SHARE_RANGE;

    // Affix effects.
    public static final ForgeConfigSpec.DoubleValue BACKFIRE_DAMAGE;
    /**
     * By the config text, backfire is a base plus a per-mana extra; with the defaults a 40-mana
     * spell comes to 2 + 40 x 0.05 = 4 damage.
     */
    public static final ForgeConfigSpec.DoubleValue BACKFIRE_DAMAGE_PER_MANA;
    public static final ForgeConfigSpec.IntValue UNSTABLE_RANGE;
    /** Echo scroll backfire damage. */
    public static final ForgeConfigSpec.DoubleValue ECHO_BACKFIRE;
    /**
     * Failed blind read damage bounds, defaults 2 and 5, each in [0, 1000]; BLIND_SICKNESS is in
     * ticks, default 200.
     */
    public static final ForgeConfigSpec.IntValue BLIND_DAMAGE_MIN;
    public static final ForgeConfigSpec.IntValue BLIND_DAMAGE_MAX;
    public static final ForgeConfigSpec.IntValue BLIND_SICKNESS;

    // Manaforged.
    public static final ForgeConfigSpec.IntValue MANA_PER_DURABILITY;
    /**
     * Light per worn piece in [0, 15], the game's light scale; four pieces at the default 3 give
     * 12.
     */
    public static final ForgeConfigSpec.IntValue ARMOR_LIGHT;
    public static final ForgeConfigSpec.BooleanValue SET_AURA;
    /** Starsteel's colour, as RGB (default 0x74ABFF). */
    public static final ForgeConfigSpec.IntValue STARSTEEL_AURA;

    // Core armour and set bonuses.
    /** Bonus by core rarity: power of the core's school. */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Double>> CORE_ARMOR_POWER;
    /**
     * Resist is a share of the piece's core power bonus, default 0.5. The two set values apply
     * with four same-school cores, and the set cooldown cut is capped at 0.9 by its range.
     */
    public static final ForgeConfigSpec.DoubleValue CORE_ARMOR_RESIST;
    public static final ForgeConfigSpec.DoubleValue CORE_SET_POWER;
    public static final ForgeConfigSpec.DoubleValue CORE_SET_COOLDOWN;
    /** Leggings: mana per second of sprint speed. */
    public static final ForgeConfigSpec.DoubleValue SPRINT_MANA;
    /** Mana for a boot double-jump. */
    public static final ForgeConfigSpec.DoubleValue DOUBLE_JUMP_MANA;
    /** Mana-shield absorbs this share of any damage... */
    public static final ForgeConfigSpec.DoubleValue SHIELD_ABSORB;
    /** ...for this much mana per point of damage. */
    public static final ForgeConfigSpec.DoubleValue SHIELD_MANA;

    // Mana Infusion at the Artificer's Table.
    public static final ForgeConfigSpec.BooleanValue INFUSION;

    /** Multiplier of all charge bonuses. */
    public static final ForgeConfigSpec.DoubleValue INFUSION_BONUS;
    /**
     * Capacity list by crystal rarity, seven defaults from 200 to 1500; the armour and tool
     * capacities are single ints in [0, 1000000].
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> STAFF_CAPACITY;
    public static final ForgeConfigSpec.IntValue ARMOR_CAPACITY;
    public static final ForgeConfigSpec.IntValue TOOL_CAPACITY;
    /**
     * Share of spell cost taken from charge; by the config text, the default 0.25 makes a 40-mana
     * spell drain 10 charge.
     */
    public static final ForgeConfigSpec.DoubleValue STAFF_DRAIN;
    /**
     * Each cost cut in this group has a range topping out at 0.9, so none of them alone can reach
     * a full 1.0 cut.
     */
    public static final ForgeConfigSpec.DoubleValue NEUTRAL_COST;
    public static final ForgeConfigSpec.DoubleValue NEUTRAL_POWER;
    public static final ForgeConfigSpec.DoubleValue ASPECT_POWER;
    public static final ForgeConfigSpec.DoubleValue ASPECT_COST;
    public static final ForgeConfigSpec.DoubleValue CHARGED_SHIELD_ABSORB;
    public static final ForgeConfigSpec.DoubleValue CHARGED_SHIELD_MANA;
    public static final ForgeConfigSpec.DoubleValue ARMOR_MANA;
    public static final ForgeConfigSpec.DoubleValue TOOL_COST;
    public static final ForgeConfigSpec.DoubleValue TOOL_SPEED;
    /** With Spell Atlas: extra bonus when the aspect is your main affinity school. */
    public static final ForgeConfigSpec.DoubleValue ATLAS_AFFINITY_BONUS;

    // Resonance: charge used on a piece raises its resonance, up to level V.
    /** Used charge needed for resonance levels I..V. */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> RESONANCE_XP;

    /**
     * Per-level resonance bonuses; over five levels the default staff power adds up to 5 x 0.02 =
     * 0.1.
     */
    public static final ForgeConfigSpec.DoubleValue RES_STAFF_POWER;
    public static final ForgeConfigSpec.DoubleValue RES_STAFF_MANA;
    public static final ForgeConfigSpec.DoubleValue RES_ARMOR;
    /**
     * Both cost cuts top out at 0.18 per level, and 5 x 0.18 = 0.9 equals the 0.9 ceiling of the
     * other cost cuts.
     */
    public static final ForgeConfigSpec.DoubleValue RES_ABILITY;
    public static final ForgeConfigSpec.DoubleValue RES_TOOL;

    // The ritual to raise resonance level I..V: shards, blocks, Arcane Dust.
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> RITUAL_SHARDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> RITUAL_BLOCKS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> RITUAL_DUST;

    // Manalite Cells: mana from the shards and max mana, for cell, reinforced,
    // resonant. Pouch sizes.
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> CELL_BASE;
    /**
     * Three-entry lists in the order cell, reinforced, resonant; if read with at(), an index past
     * the end clamps to the resonant entry.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> CELL_MAX;

    /** Mana poured per click in the Mana Condenser. */
    public static final ForgeConfigSpec.IntValue POUR_STEP;

    /** Cells in a Cell Pouch. */
    public static final ForgeConfigSpec.IntValue POUCH_SIZE;
    /**
     * Pouch sizes in [1, 64], defaults 4 and 9.
     */
    public static final ForgeConfigSpec.IntValue REINFORCED_POUCH_SIZE;

    // PvP balance; 1 = full.
    /** Spell damage to players when cast with a modular staff. */
    public static final ForgeConfigSpec.DoubleValue PVP_SPELL_DAMAGE;
    /** Siphon / overcast cost multipliers in PvP. */
    public static final ForgeConfigSpec.DoubleValue PVP_SIPHON_COST;
    /**
     * PvP multipliers; both default to 1.5, so with the defaults siphon cost and overcast risk are
     * half again higher against players.
     */
    public static final ForgeConfigSpec.DoubleValue PVP_OVERCAST_RISK;
    /** Curse drawback multiplier in PvP. */
    public static final ForgeConfigSpec.DoubleValue PVP_CURSE;
    /** Ticks after hitting a player that still count as PvP. */
    public static final ForgeConfigSpec.IntValue PVP_WINDOW;
    /** Max spell power counted in PvP (0 = no cap). */
    public static final ForgeConfigSpec.DoubleValue DUEL_CAP;
    /** Spell Atlas "Equal power" duels: max spell power for both. */
    public static final ForgeConfigSpec.DoubleValue EQUAL_POWER_CAP;

    // Spell Atlas.
    /** Extra spell damage when the staff core is your main affinity school. */
    public static final ForgeConfigSpec.DoubleValue AFFINITY_MAIN;
    /**
     * Applies to the 2nd and 3rd affinity, default 0.05 against 0.08 for the main one.
     */
    public static final ForgeConfigSpec.DoubleValue AFFINITY_OTHER;
    /** Extra mastery casts for the spell imbued into a core. */
    public static final ForgeConfigSpec.IntValue IMBUED_MASTERY;

    // Contingency charms.
    public static final ForgeConfigSpec.IntValue CONTINGENCY_CHECK;
    /**
     * Danger is checked every 5 ticks by default, within [1, 200]; Besieged counts enemies within
     * 6 blocks.
     */
    public static final ForgeConfigSpec.IntValue BESIEGED_RANGE;

    // Arcane Seals.
    public static final ForgeConfigSpec.DoubleValue CACHE_CHANCE_MULTIPLIER;

    /** Lootr chests can be sealed as well. */
    public static final ForgeConfigSpec.BooleanValue CACHE_LOOTR;
    /** How many Almanac items chests get: 1 = default, 0.5 = half, 0 = none. */
    public static final ForgeConfigSpec.DoubleValue CHEST_LOOT_MULTIPLIER;
    /** The same for mobs killed by a player. */
    public static final ForgeConfigSpec.DoubleValue MOB_LOOT_MULTIPLIER;
    /** A single online player can solve a harmonic seal alone. */
    public static final ForgeConfigSpec.BooleanValue HARMONIC_SOLO;
    /** Harmonic seals: ticks the casts have to fit in. */
    public static final ForgeConfigSpec.IntValue HARMONIC_WINDOW;

    /** Runic bricks near a seal cannot be broken within this range. */
    public static final ForgeConfigSpec.IntValue SEAL_PROTECT_RANGE;

    // Unidentified scrolls.
    public static final ForgeConfigSpec.IntValue IDENTIFY_MANA;
    /**
     * XP levels to identify, default 2 within [0, 100]; IDENTIFY_MANA above defaults to 50.
     */
    public static final ForgeConfigSpec.IntValue IDENTIFY_XP;

    // Library titles (title=count, title=amount).
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TITLE_GOALS;
    /**
     * Both title lists pass the pairs validator, so each entry contains '='; read them with keyed
     * or keyedDouble.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TITLE_BONUSES;

    // Artifice perks: Arcane Point cost per rank (perk=rank1,rank2,...), their
    // effects, and the Arcane Dust per point used when Spell Atlas is absent.
    public static final ForgeConfigSpec.IntValue DUST_PER_POINT;
    /**
     * PERK_COSTS holds comma lists meant for keyedInts, and PERK_VALUES holds single numbers meant
     * for keyedDouble.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PERK_COSTS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PERK_VALUES;

    // Villager trades we add.
    public static final ForgeConfigSpec.DoubleValue TRADE_PRICE;

    // Quests: quest=count.
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> QUEST_GOALS;

    // Compat.
    /** Write an Almanac chapter for FTB Quests when it is missing. */
    public static final ForgeConfigSpec.BooleanValue FTB_AUTO_EXPORT;

    /**
     * defineEnum stores the constant by name in the file; ADD is the default.
     */
    public enum ScrollMode { ADD, REPLACE }


    /**
     * Wraps defineListAllowEmpty for a one-key path. The default is List.of over the given values,
     * and the validator only asks for a Number, so whole and decimal entries both pass.
     */
    private static ForgeConfigSpec.ConfigValue<List<? extends Integer>> ints(ForgeConfigSpec.Builder b, String comment, String key, Integer... def) {
        return b.comment(comment).defineListAllowEmpty(List.of(key), () -> List.of(def),
                o -> o instanceof Number);
    }

    /**
     * Same shape as ints. The element check is Number, not Double, so readers should go through
     * Number.doubleValue, as at() does.
     */
    private static ForgeConfigSpec.ConfigValue<List<? extends Double>> doubles(ForgeConfigSpec.Builder b, String comment, String key, Double... def) {
        return b.comment(comment).defineListAllowEmpty(List.of(key), () -> List.of(def),
                o -> o instanceof Number);
    }

    /**
     * Accepts only strings that contain '=', so a bare key is rejected by the spec. An entry
     * starting with '=' still passes here, but keyed skips it because it needs the '=' at a
     * position above 0.
     */
    private static ForgeConfigSpec.ConfigValue<List<? extends String>> pairs(ForgeConfigSpec.Builder b, String comment, String key, String... def) {
        return b.comment(comment).defineListAllowEmpty(List.of(key), () -> List.of(def),
                o -> o instanceof String s && s.contains("="));
    }

    /**
     * Private so the class is never instantiated; all state is static.
     */
    private AlmanacConfig() {
    }

    // Every read goes through get(): while the config is not loaded yet,
    // the defaults answer instead.
    public static <T> T get(ForgeConfigSpec.ConfigValue<T> v) {
        // Before loading, getDefault returns the value given to the define call, so an early read
        // gets that default instead of a live value.
        return SPEC.isLoaded() ? v.get() : v.getDefault();
    }

    /** null = follow the config; set only by tests. */
    public static ScrollMode testScrollMode;

    /**
     * A non-null testScrollMode wins; otherwise SCROLL_MODE is read through get().
     */
    public static ScrollMode scrollMode() {
        return testScrollMode != null ? testScrollMode : get(SCROLL_MODE);
    }

    /**
     * Unboxes the Boolean from get(), so reads before load give the define default.
     */
    public static boolean on(ForgeConfigSpec.BooleanValue v) {
        return get(v);
    }

    public static boolean ftbAutoExport() {
        return get(FTB_AUTO_EXPORT);
    }

    /**
     * Same value as CATACLYSMIC_MULTIPLIER, read through get(), so it is the default 0.1 until the
     * spec loads.
     */
    public static double cataclysmicMultiplier() {
        return get(CATACLYSMIC_MULTIPLIER);
    }

    // Supplier view of an int value.
    public static Supplier<Integer> intValue(ForgeConfigSpec.IntValue v) {
        // The supplier re-reads on every call, so a value changed after the supplier was handed
        // out is still seen, and it yields the default before load.
        return () -> get(v);
    }

    /**
     * List-based value read by index, with a fallback for an empty list.
     */
    public static double at(ForgeConfigSpec.ConfigValue<? extends List<? extends Number>> v, int i, double fallback) {
        // Works on any list of Number, so int and double lists share this path.
        List<? extends Number> l = get(v);
        // An empty list, which defineListAllowEmpty allows, returns the fallback instead of
        // indexing; otherwise [1, 2, 4] gives 4.0 for i = 5 and 1.0 for i = -1.
        if (l.isEmpty()) {
            return fallback;
        }
        // Clamped, so a truncated list still works as a ramp.
        return l.get(Math.max(0, Math.min(i, l.size() - 1))).doubleValue();
    }

    public static int atInt(ForgeConfigSpec.ConfigValue<? extends List<? extends Number>> v, int i, int fallback) {
        // Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2; an int fallback
        // passes through at() as a double and comes back unchanged.
        return (int) Math.round(at(v, i, fallback));
    }

    /**
     * Index of a rarity in a rarity list. A list shorter than the number of
     * rarities has no mythic entry: mythic gets -1 and the rarities after it
     * shift down by one, see {@link #atRarity}.
     */
    public static int rarityIndex(PartRarity r, int listSize) {
        // Shortness is judged against the full rarity count, so any list shorter than
        // PartRarity.values() uses the mythic-less layout, not only a list missing exactly one
        // entry.
        int mythic = PartRarity.MYTHIC.ordinal();
        int o = r.ordinal();
        if (listSize < PartRarity.values().length) {
            if (o == mythic) {
                // -1 tells atRarity to derive the mythic value from its neighbours instead of
                // reading a slot.
                return -1;
            }
            // Rarities after MYTHIC move down one slot to close the gap; those before it keep
            // their ordinal.
            return o > mythic ? o - 1 : o;
        }
        // Full-length or longer lists map straight by ordinal; atRarity still clamps the result
        // against the list size.
        return o;
    }

    /**
     * Rarity-indexed read. A mythic without an entry in the list averages its
     * legendary and cataclysmic neighbours.
     */
    public static double atRarity(List<? extends Number> l, PartRarity r, double fallback) {
        // An empty list gives the fallback before rarityIndex is consulted.
        if (l.isEmpty()) {
            return fallback;
        }
        int i = rarityIndex(r, l.size());
        // A negative index only comes from MYTHIC in a short list. Each neighbour slot is clamped
        // to the last entry and their mean is returned. If the rarities run in the order of the
        // rarity section comment, the six corePower defaults give (0.045 + 0.06) / 2 = 0.0525. In
        // a 3-entry list, both neighbours clamp to the last entry, so mythic gets that entry
        // unchanged.
        if (i < 0) {
            double lo = l.get(Math.min(l.size() - 1, rarityIndex(PartRarity.LEGENDARY, l.size()))).doubleValue();
            double hi = l.get(Math.min(l.size() - 1, rarityIndex(PartRarity.CATACLYSMIC, l.size()))).doubleValue();
            return (lo + hi) / 2.0;
        }
        // Clamping to the last entry means that in a 3-entry list every rarity past the third
        // reads the third value.
        return l.get(Math.min(i, l.size() - 1)).doubleValue();
    }

    public static double atRarity(ForgeConfigSpec.ConfigValue<? extends List<? extends Number>> v, PartRarity r, double fallback) {
        // Same rules as the list overload, applied to the live or default list from get().
        return atRarity(get(v), r, fallback);
    }

    /**
     * Reads a "key=value" entry from a string list (title/perk strings).
     */
    public static String keyed(ForgeConfigSpec.ConfigValue<List<? extends String>> v, String key) {
        // Scans in list order and returns the first matching entry, so a later duplicate key is
        // ignored.
        for (String s : get(v)) {
            int eq = s.indexOf('=');
            // eq > 0 skips entries that start with '='. Key and value are both trimmed and the
            // comparison is case-sensitive, so "tinkerer = 0.05" under key "tinkerer" gives
            // "0.05".
            if (eq > 0 && s.substring(0, eq).trim().equals(key)) {
                return s.substring(eq + 1).trim();
            }
        }
        // null means absence; keyedDouble and keyedInts turn it into their fallback.
        return null;
    }

    public static double keyedDouble(ForgeConfigSpec.ConfigValue<List<? extends String>> v, String key, double fallback) {
        String s = keyed(v, key);
        try {
            // An absent key and an unparsable value both give the fallback; with the default
            // bonuses, "siphoner" yields 0.1.
            return s == null ? fallback : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int[] keyedInts(ForgeConfigSpec.ConfigValue<List<? extends String>> v, String key, int[] fallback) {
        String s = keyed(v, key);
        if (s == null) {
            return fallback;
        }
        try {
            // String.split drops trailing empty pieces, so a value of "," yields an empty array
            // and reaches the length check. "3,,6" keeps an empty middle piece, which then fails
            // to parse.
            String[] parts = s.split(",");
            int[] out = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                // One bad piece discards the whole list: "3,x" returns the fallback, not [3]. The
                // default "overcast_discipline=4,6,9" gives [4, 6, 9].
                out[i] = Integer.parseInt(parts[i].trim());
            }
            // The fallback array is returned as the same reference the caller passed, not a copy.
            return out.length == 0 ? fallback : out;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static {
        // Runs once at class initialization. Every final field must be assigned here before
        // build(), and the order of push, define and pop fixes both the file layout and each key's
        // path.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Each push must be matched by a pop before the next section opens, or the following keys
        // would nest inside it.
        b.push("modules");
        OVERCAST = b.comment("Overcast: cast without mana and go into mana debt.").define("overcast", true);
        SIPHON = b.comment("Spell Siphon: catch enemy spells and cast them back.").define("siphon", true);
        CONTINGENCY = b.comment("Contingency charms: spells that cast themselves in danger.").define("contingency", true);
        MANAFORGED = b.comment("Manasteel gear uses mana instead of durability.").define("manaforged", true);
        SEALS = b.comment("Arcane seals and sealed vaults.").define("seals", true);
        CACHE = b.comment("Loot chests can be sealed when first opened.").define("sealedCache", true);
        SCROLLS = b.comment("Unidentified scrolls.").define("unidentifiedScrolls", true);
        LEGENDARY_DROPS = b.comment("Legendary staffs in loot.").define("legendaryDrops", true);
        TRADES = b.comment("Villager and wandering trader trades.").define("trades", true);
        b.pop();

        b.push("scrolls");
        // Several comment strings become separate comment lines above the key; the enum default is
        // ADD.
        SCROLL_MODE = b.comment(
                "How unidentified scrolls relate to the normal scrolls of Iron's Spells and its addons (needs unidentifiedScrolls).",
                "ADD: unidentified scrolls are added to loot next to the normal ones.",
                "REPLACE: every normal scroll found in loot (chests, mobs, vaults) becomes an unidentified scroll with the same spell and level,",
                "so nothing can be read before it is identified. Scrolls from crafting, trades and quest rewards are not touched.")
                .defineEnum("scrollMode", ScrollMode.ADD);
        // Uses the String-path overload directly rather than the helpers, with a plain String
        // check on each element.
        KEEP_SCROLLS = b.comment("Scrolls REPLACE leaves alone: item ids or #tags.")
                .defineListAllowEmpty("keepScrolls", List.of(), o -> o instanceof String);
        b.pop();

        b.push("staffs");
        CATACLYSMIC_MULTIPLIER = b.comment("Extra spell power per Cataclysmic part (0.1 = +10%).")
                .defineInRange("cataclysmicMultiplier", 0.1, 0.0, 10.0);
        PART_LOSS_CHANCE = b.comment("Chance to lose one part when salvaging a staff.")
                .defineInRange("partLossChance", 0.33, 0.0, 1.0);
        SALVAGE_LEGENDARIES = b.comment("Legendary staffs can be salvaged.").define("salvageLegendaries", true);
        EXTRA_STAFFS = b.comment("More items to treat as staffs: item ids or #tags.")
                .defineListAllowEmpty("extraStaffs", List.of(), o -> o instanceof String);
        EXCLUDED_STAFFS = b.comment("Items never treated as staffs: item ids or #tags.")
                .defineListAllowEmpty("excludedStaffs", List.of(), o -> o instanceof String);
        REROLL_COST = b.comment("Arcane Dust to reroll affixes.").defineInRange("rerollCost", 2, 0, 64);
        SCHOOL_CORE_POWER = b.comment("School power of a core forged with a school focus (0.05 = +5%).")
                .defineInRange("schoolCorePower", 0.05, 0.0, 10.0);
        b.pop();

        b.push("saddles");
        SADDLE_T2_HEALTH = b.comment("Manalite Saddle (tier II): the largest max health of a hostile mob it takes.")
                .defineInRange("saddleTier2MaxHealth", 40, 1, 100000);
        SADDLE_BLOCKED = b.comment("Entity ids that can never be saddled.")
                .defineListAllowEmpty("saddleBlocked", List.of(), o -> o instanceof String);
        SADDLE_BOSSES = b.comment("Extra entity ids treated as bosses (need the Mythic Saddle, drop boss relics).")
                .defineListAllowEmpty("saddleBosses", List.of(), o -> o instanceof String);
        b.pop();

        // A comment set before push attaches to the section itself rather than to a key.
        b.comment("Spell Glyphs and Arcane Wards; fuel is a sealed Manalite Cell.").push("glyphsAndWards");
        GLYPH_COST_MULT = b.comment("Mana taken from the fuel cell per cast, as a multiple of the spell's own mana cost.")
                .defineInRange("glyphCostMultiplier", 1.5, 0.0, 100.0);
        GLYPH_COOLDOWN = b.comment("Ticks between two casts of one glyph.").defineInRange("glyphCooldownTicks", 60, 0, 72000);
        GLYPH_TIMER = b.comment("Ticks between casts of a glyph in timer mode.").defineInRange("glyphTimerTicks", 100, 20, 72000);
        GLYPH_RANGE = b.comment("Blocks around a glyph in which it looks for a target (timer and redstone modes).").defineInRange("glyphRange", 12, 1, 64);
        NULLSTONE_RADIUS = b.comment("Nullstone: no casting inside this radius (blocks).").defineInRange("nullstoneRadius", 12, 1, 64);
        WELLSPRING_RADIUS = b.comment("Wellspring: radius in blocks.").defineInRange("wellspringRadius", 10, 1, 64);
        AEGIS_RADIUS = b.comment("Aegis: radius in blocks.").defineInRange("aegisRadius", 10, 1, 64);
        WELLSPRING_REGEN = b.comment("Wellspring: mana restored to each player in range every second.").defineInRange("wellspringRegen", 4, 0, 1000);
        WARD_COST = b.comment("Fuel mana a Nullstone or Wellspring uses per second.").defineInRange("wardCostPerSecond", 1, 0, 1000);
        AEGIS_REDUCTION = b.comment("Aegis: share of incoming spell damage removed (0.35 = 35%).").defineInRange("aegisReduction", 0.35, 0.0, 1.0);
        AEGIS_HIT_COST = b.comment("Fuel mana an Aegis uses per absorbed hit.").defineInRange("aegisHitCost", 2, 0, 1000);
        b.pop();

        b.comment("Lists by rarity: common, uncommon, rare, epic, legendary, mythic, cataclysmic (a list with 6 entries from 0.x is read without mythic).").push("rarity");
        // Multipliers rise from 1.0 for common to 3.0 for the seventh entry; atRarity reads them
        // by rarity.
        RARITY_STATS = doubles(b, "Part stat multiplier.", "statMultiplier",
                1.0, 1.25, 1.5, 1.85, 2.25, 2.6, 3.0);
        RARITY_AFFIXES = ints(b, "Max affixes on a part.", "affixSlots", 0, 1, 1, 2, 3, 3, 3);
        RARITY_DUST = ints(b, "Arcane Dust from salvaging a part; also the cost to upgrade to this rarity.", "dust",
                1, 2, 4, 7, 12, 16, 20);
        // The defaults sum to 103, so if parts are drawn by plain weight a common part has 50/103,
        // about 48.5%.
        RARITY_WEIGHT = ints(b, "Loot weight of each rarity (higher = more common).", "lootWeight", 50, 30, 14, 5, 2, 1, 1);
        RARITY_SPELL_LEVEL = ints(b, "Max level of a spell imbued into a core.", "imbueMaxLevel",
                2, 3, 5, 7, 9, 10, 10);
        b.pop();

        b.push("overcast");
        OVERCAST_MAX_DEBT = b.comment("Max mana debt, as a part of max mana.").defineInRange("maxDebt", 0.5, 0.0, 5.0);
        OVERCAST_RISK = b.comment("Multiplier of the backlash chance.").defineInRange("riskMultiplier", 1.0, 0.0, 10.0);
        OVERCAST_BASE_RISK = b.comment("Backlash chance at full debt.").defineInRange("baseRisk", 0.50, 0.0, 1.0);
        OVERCAST_DAMAGE = b.comment("Backlash damage.").defineInRange("backlashDamage", 2.0, 0.0, 1000.0);
        OVERCAST_DAMAGE_PER_DEBT = b.comment("Extra backlash damage at full debt.").defineInRange("backlashDamageAtFullDebt", 8.0, 0.0, 1000.0);
        OVERCAST_SILENCE = b.comment("Backlash silence, in ticks.").defineInRange("silenceTicks", 100, 0, 72000);
        OVERCAST_SILENCE_PER_DEBT = b.comment("Extra silence at full debt, in ticks.").defineInRange("silenceTicksAtFullDebt", 200, 0, 72000);
        TONIC_DEBT_CUT = b.comment("Part of the debt a Clarity Tonic removes.").defineInRange("clarityTonicDebtCut", 0.5, 0.0, 1.0);
        DISCIPLINE_DEBT = b.comment("Extra max debt per rank of the Overcast Discipline perk.")
                .defineInRange("debtPerDisciplineRank", 0.10, 0.0, 10.0);
        b.pop();

        b.push("siphon");
        SIPHON_COST = b.comment("Mana per caught spell = spell cost x this x siphon tier.").defineInRange("costMultiplier", 1.0, 0.0, 100.0);
        SIPHON_OVERLOAD_COOLDOWN = b.comment("Cooldown after an overload, in ticks.").defineInRange("overloadCooldown", 200, 0, 72000);
        SIPHON_AOE_RANGE = b.comment("Range in blocks to catch area spells.").defineInRange("areaRange", 4, 0, 64);
        b.pop();

        b.push("affixes");
        BACKFIRE_DAMAGE = b.comment("Backfire damage.").defineInRange("backfireDamage", 2.0, 0.0, 1000.0);
        BACKFIRE_DAMAGE_PER_MANA = b.comment("Extra backfire damage per mana of the spell.").defineInRange("backfireDamagePerMana", 0.05, 0.0, 100.0);
        UNSTABLE_RANGE = b.comment("Unstable: max teleport distance in blocks.").defineInRange("unstableRange", 3, 0, 64);
        ECHO_BACKFIRE = b.comment("Damage when an echo scroll backfires.").defineInRange("echoBackfireDamage", 3.0, 0.0, 1000.0);
        b.pop();

        b.push("manaforged");
        MANA_PER_DURABILITY = b.comment("Mana paid instead of 1 durability.").defineInRange("manaPerDurability", 2, 0, 1000);
        ARMOR_LIGHT = b.comment("Light level around the player per worn armour piece (max 15).").defineInRange("lightPerPiece", 3, 0, 15);
        SET_AURA = b.comment("Full armour set: a glowing aura around the player.").define("setAura", true);
        // 0x74ABFF is 7646207 in decimal; the range keeps the value within 24-bit RGB.
        STARSTEEL_AURA = b.comment("Starsteel: colour of the runes and the full-set aura (RGB, e.g. 0x74ABFF = 7646207).")
                .defineInRange("starsteelColour", 0x74ABFF, 0, 0xFFFFFF);
        // Only six defaults, so rarityIndex reads this list in the mythic-less layout and atRarity
        // averages two neighbours for mythic, rather than using the legendary entry alone.
        CORE_ARMOR_POWER = doubles(b, "Armour piece with a staff core: power of the core's school, by core rarity (common ... cataclysmic; mythic uses the legendary entry).",
                "corePower", 0.02, 0.025, 0.03, 0.035, 0.045, 0.06);
        CORE_ARMOR_RESIST = b.comment("Armour piece with a core: school resistance, as a part of its power bonus.")
                .defineInRange("coreResistShare", 0.5, 0.0, 10.0);
        CORE_SET_POWER = b.comment("Four pieces with cores of one school: extra power of that school.")
                .defineInRange("coreSetPower", 0.05, 0.0, 10.0);
        CORE_SET_COOLDOWN = b.comment("Four pieces with cores of one school: cooldown reduction.")
                .defineInRange("coreSetCooldown", 0.03, 0.0, 0.9);
        SPRINT_MANA = b.comment("Leggings: mana per second of sprint speed.").defineInRange("sprintMana", 1.0, 0.0, 1000.0);
        DOUBLE_JUMP_MANA = b.comment("Boots: mana per double jump.").defineInRange("doubleJumpMana", 15.0, 0.0, 1000.0);
        SHIELD_ABSORB = b.comment("Chestplate: part of the damage the mana shield takes.").defineInRange("shieldAbsorb", 0.25, 0.0, 1.0);
        SHIELD_MANA = b.comment("Chestplate: mana per point of damage taken by the shield.").defineInRange("shieldManaPerDamage", 2.0, 0.0, 100.0);
        b.pop();

        b.push("infusion");
        INFUSION = b.comment("Mana infusion at the Artificer's Table.").define("enabled", true);
        INFUSION_BONUS = b.comment("Multiplier of all charge bonuses.").defineInRange("bonusMultiplier", 1.0, 0.0, 10.0);
        // Seven entries, so every rarity maps straight by ordinal.
        STAFF_CAPACITY = ints(b, "Staff charge capacity by crystal rarity.", "staffCapacity",
                200, 300, 450, 650, 1000, 1250, 1500);
        ARMOR_CAPACITY = b.comment("Charge capacity of a manasteel armour piece.").defineInRange("armorCapacity", 400, 0, 1000000);
        TOOL_CAPACITY = b.comment("Charge capacity of a manasteel tool.").defineInRange("toolCapacity", 300, 0, 1000000);
        STAFF_DRAIN = b.comment("Part of each spell's cost taken from the staff's charge.").defineInRange("staffDrain", 0.25, 0.0, 10.0);
        NEUTRAL_COST = b.comment("Neutral staff: spell cost cut.").defineInRange("neutralCostCut", 0.15, 0.0, 0.9);
        NEUTRAL_POWER = b.comment("Neutral staff: spell power.").defineInRange("neutralPower", 0.05, 0.0, 10.0);
        ASPECT_POWER = b.comment("School staff: power of that school.").defineInRange("aspectPower", 0.15, 0.0, 10.0);
        ASPECT_COST = b.comment("School staff: spell cost cut.").defineInRange("aspectCostCut", 0.05, 0.0, 0.9);
        CHARGED_SHIELD_ABSORB = b.comment("Charged chestplate: part of the damage the shield takes.").defineInRange("chargedShieldAbsorb", 0.35, 0.0, 1.0);
        CHARGED_SHIELD_MANA = b.comment("Charged chestplate: mana per point of damage.").defineInRange("chargedShieldManaPerDamage", 1.5, 0.0, 100.0);
        ARMOR_MANA = b.comment("Charged armour piece: max mana.").defineInRange("armorMaxMana", 15.0, 0.0, 10000.0);
        TOOL_COST = b.comment("Charged tool: mana cost cut.").defineInRange("toolCostCut", 0.30, 0.0, 0.9);
        TOOL_SPEED = b.comment("Charged tool: mining speed.").defineInRange("toolSpeed", 0.15, 0.0, 10.0);
        ATLAS_AFFINITY_BONUS = b.comment("With Spell Atlas: extra bonus when the aspect is your main affinity school.")
                .defineInRange("atlasAffinityBonus", 0.25, 0.0, 10.0);

        // Five thresholds, one per resonance level I..V, rising from 1000 to 20000 used charge.
        RESONANCE_XP = ints(b, "Used charge needed for resonance I to V.", "resonanceXp",
                1000, 2500, 5000, 10000, 20000);
        RES_STAFF_POWER = b.comment("Per resonance level, staff: spell power.").defineInRange("resonanceStaffPower", 0.02, 0.0, 10.0);
        RES_STAFF_MANA = b.comment("Per resonance level, staff: max mana.").defineInRange("resonanceStaffMana", 10.0, 0.0, 10000.0);
        RES_ARMOR = b.comment("Per resonance level, armour piece: armour.").defineInRange("resonanceArmor", 0.2, 0.0, 100.0);
        RES_ABILITY = b.comment("Per resonance level, armour piece: ability cost cut.").defineInRange("resonanceAbilityCostCut", 0.05, 0.0, 0.18);
        RES_TOOL = b.comment("Per resonance level, tool: mana cost cut.").defineInRange("resonanceToolCostCut", 0.05, 0.0, 0.18);
        RITUAL_SHARDS = ints(b, "Resonance ritual I to V: manalite shards.", "ritualShards",
                4, 8, 0, 0, 0);
        RITUAL_BLOCKS = ints(b, "Resonance ritual I to V: manalite blocks.", "ritualBlocks",
                0, 0, 1, 2, 4);
        RITUAL_DUST = ints(b, "Resonance ritual I to V: Arcane Dust.", "ritualDust",
                2, 4, 8, 16, 32);
        b.pop();

        b.push("cells");
        // Both lists follow the cell, reinforced, resonant order; the defaults give 100, 300 and
        // 900 from shards against caps of 300, 800 and 2000.
        CELL_BASE = ints(b, "Mana from the shards: cell, reinforced, resonant.", "shardMana", 100, 300, 900);
        CELL_MAX = ints(b, "Max mana with your own: cell, reinforced, resonant.", "maxMana", 300, 800, 2000);
        POUR_STEP = b.comment("Mana poured per click in the Mana Condenser.").defineInRange("pourStep", 50, 1, 100000);
        POUCH_SIZE = b.comment("Cells in a Cell Pouch.").defineInRange("pouchSize", 4, 1, 64);
        REINFORCED_POUCH_SIZE = b.comment("Cells in a Reinforced Cell Pouch.").defineInRange("reinforcedPouchSize", 9, 1, 64);
        b.pop();

        b.push("pvp");
        PVP_SPELL_DAMAGE = b.comment("Spell damage to players when cast with a modular staff.").defineInRange("spellDamage", 1.0, 0.0, 10.0);
        PVP_SIPHON_COST = b.comment("Siphon cost multiplier in PvP.").defineInRange("siphonCost", 1.5, 0.0, 10.0);
        PVP_OVERCAST_RISK = b.comment("Overcast risk multiplier in PvP.").defineInRange("overcastRisk", 1.5, 0.0, 10.0);
        PVP_CURSE = b.comment("Curse drawback multiplier in PvP.").defineInRange("curse", 1.0, 0.0, 10.0);
        PVP_WINDOW = b.comment("Ticks after hitting a player that still count as PvP.").defineInRange("combatWindow", 200, 0, 72000);
        // 0 is inside the range and means no cap, so a cap is only active for values above 0.
        DUEL_CAP = b.comment("Max spell power counted in PvP (0 = no cap).").defineInRange("duelCap", 0.0, 0.0, 100.0);
        // The lower bound of 0.1 keeps this cap above zero, unlike duelCap.
        EQUAL_POWER_CAP = b.comment(
                "Spell Atlas \"Equal power\" duels: max spell power for both.")
                .defineInRange("equalPowerCap", 1.5, 0.1, 100.0);
        b.pop();

        b.push("atlas");
        AFFINITY_MAIN = b.comment("Extra spell damage when the staff core is your main affinity school.")
                .defineInRange("affinityMain", 0.08, 0.0, 10.0);
        AFFINITY_OTHER = b.comment("The same for your 2nd and 3rd affinity.")
                .defineInRange("affinityOther", 0.05, 0.0, 10.0);
        IMBUED_MASTERY = b.comment("Extra mastery casts for the spell imbued in the core.")
                .defineInRange("imbuedMastery", 1, 0, 10);
        b.pop();

        b.push("contingency");
        CONTINGENCY_CHECK = b.comment("Ticks between danger checks.").defineInRange("checkTicks", 5, 1, 200);
        BESIEGED_RANGE = b.comment("Besieged: range in blocks to count enemies.").defineInRange("besiegedRange", 6, 1, 64);
        b.pop();

        b.push("seals");
        CACHE_CHANCE_MULTIPLIER = b.comment("Multiplier of sealed chest chances.").defineInRange("cacheChanceMultiplier", 1.0, 0.0, 100.0);
        // Only has an effect together with sealedCache, as its config text notes.
        CACHE_LOOTR = b.comment("Lootr chests can be sealed too. false: only normal loot chests are sealed (needs sealedCache).").define("sealedCacheLootr", true);
        HARMONIC_SOLO = b.comment("A lone online player can solve harmonic seals.").define("harmonicSolo", true);
        HARMONIC_WINDOW = b.comment("Harmonic seals: ticks the casts must fit in.").defineInRange("harmonicWindow", 100, 1, 72000);
        SEAL_SHARE_RANGE = b.comment("Players within this range share a solved seal's reward.").defineInRange("shareRange", 48, 0, 512);
        SEAL_PROTECT_RANGE = b.comment("Runic bricks near a seal cannot be broken within this range.").defineInRange("protectRange", 10, 0, 64);
        b.pop();

        b.push("loot");
        // Range [0, 10]; 0 removes these items from chests and 2 doubles them, by the config text.
        CHEST_LOOT_MULTIPLIER = b.comment(
                "How many Almanac items (Arcane Dust, manalite, manasteel, parts, scrolls, notes) loot chests get.",
                "1 = the default amount, 0.5 = half, 2 = double, 0 = none. Seal and vault rewards are not affected.")
                .defineInRange("chestLootMultiplier", 1.0, 0.0, 10.0);
        MOB_LOOT_MULTIPLIER = b.comment(
                "The same for the dust, manalite and scrolls mobs drop when killed by a player.")
                .defineInRange("mobLootMultiplier", 1.0, 0.0, 10.0);
        b.pop();

        // Reopens the scrolls section, so these keys sit next to scrollMode and keepScrolls in the
        // same table.
        b.push("scrolls");
        IDENTIFY_MANA = b.comment("Mana to identify a scroll.").defineInRange("identifyMana", 50, 0, 100000);
        IDENTIFY_XP = b.comment("XP levels to identify a scroll.").defineInRange("identifyXpLevels", 2, 0, 100);
        BLIND_DAMAGE_MIN = b.comment("Failed blind read: min damage.").defineInRange("blindReadDamageMin", 2, 0, 1000);
        BLIND_DAMAGE_MAX = b.comment("Failed blind read: max damage.").defineInRange("blindReadDamageMax", 5, 0, 1000);
        BLIND_SICKNESS = b.comment("Failed blind read: mana sickness ticks.").defineInRange("blindReadSickness", 200, 0, 72000);
        b.pop();

        b.push("compat");
        FTB_AUTO_EXPORT = b.comment("Write an Almanac chapter for FTB Quests when it is missing.").define("ftbQuestsAutoExport", true);
        b.pop();

        b.push("titles");
        // Goals and bonuses cover the same 19 titles by default; a title present in only one list
        // gets the reader's fallback for the other.
        TITLE_GOALS = pairs(b, "What each title needs (title=count).", "goals",
                "tinkerer=1", "salvager=25", "artificer=2", "sealbreaker=50", "vault_delver=10",
                "scroll_sage=50", "siphoner=100", "cursebearer=1", "cataclysm=1", "resonant=5",
                "archartificer=1", "forgemaster=50", "fateweaver=25", "ascendant=10",
                "overcaster=50", "guardian=10", "gambler=15", "polymath=9", "questmaster=20");
        // Values are shares: 0.05 reads as +5% through keyedDouble.
        TITLE_BONUSES = pairs(b, "Bonus of each worn title (title=amount, 0.05 = +5%).", "bonuses",
                "tinkerer=0.05", "salvager=0.05", "artificer=0.03", "sealbreaker=0.05", "vault_delver=0.05",
                "scroll_sage=0.05", "siphoner=0.1", "cursebearer=0.05", "cataclysm=0.08", "resonant=0.08",
                "archartificer=0.1", "forgemaster=0.05", "fateweaver=0.04", "ascendant=0.04",
                "overcaster=0.08", "guardian=0.05", "gambler=0.03", "polymath=0.05", "questmaster=0.06");
        b.pop();

        b.push("quests");
        // The key "goals" also appears under titles; the pushed section keeps the two paths apart.
        QUEST_GOALS = pairs(b, "How many times each quest must be done (quest=count).", "goals",
                "forge_part=1", "assemble_staff=1", "school_core=1", "salvage_staff=1", "practice_3=3",
                "materials_5=5", "adept_table=2", "reroll_5=5", "upgrade_3=3", "imbue_1=1",
                "infuse_1=1", "seals_3=3", "identify_3=3", "cores_3=3", "master_table=3",
                "overcast_20=20", "contingency_3=3", "vaults_2=2", "blind_5=5", "resonance_3=3",
                "materials_30=30", "archmage_table=4", "legendary_1=1", "sets_3=3", "cores_9=9",
                "materials_60=60", "resonance_5=5", "glyph_bound=1", "glyph_casts_5=5",
                "wards_3=3", "saddle_1=1", "saddle_hostile_3=3", "saddle_boss=1",
                "atlas_discover_30=30", "atlas_mastery_10=10", "atlas_reactions_8=8");
        b.pop();

        b.push("perks");
        // With the default 3, a rank costing 6 points comes to 18 Arcane Dust.
        DUST_PER_POINT = b.comment("Without Spell Atlas: Arcane Dust per Arcane Point of a perk cost.")
                .defineInRange("dustPerPoint", 3, 0, 1000);
        // Each value is a comma list read by keyedInts; the number of entries gives the rank
        // count, for example three for thrifty_salvager.
        PERK_COSTS = pairs(b, "Arcane Points for each rank (perk=rank1,rank2,...).", "costs",
                "thrifty_salvager=3,6,10", "dust_sifter=3,6", "efficient_forge=4,8", "frugal_reroll=5",
                "master_forger=6,12", "overcast_discipline=4,6,9", "scroll_scholar=3,6",
                "seal_warden=3,6", "manaforged_efficiency=3,6");
        // One amount per perk, applied per rank by its config text; read with keyedDouble.
        PERK_VALUES = pairs(b, "Effect per rank (perk=amount, 0.2 = 20%).", "values",
                "thrifty_salvager=0.2", "dust_sifter=1", "efficient_forge=1", "frugal_reroll=1",
                "master_forger=0.08", "overcast_discipline=0.15", "scroll_scholar=0.25",
                "seal_warden=0.3", "manaforged_efficiency=0.2");
        b.pop();

        b.push("trades");
        // The lower bound of 0.1 keeps every price multiplier above zero.
        TRADE_PRICE = b.comment("Multiplier of emerald prices.").defineInRange("priceMultiplier", 1.0, 0.1, 10.0);
        b.pop();

        // Built last, so every value defined above belongs to SPEC; get() depends on this field
        // through isLoaded.
        SPEC = b.build();
    }
}
