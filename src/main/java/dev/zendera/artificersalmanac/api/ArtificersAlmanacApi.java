package dev.zendera.artificersalmanac.api;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.data.Rewards;
import dev.zendera.artificersalmanac.data.Titles;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The integration surface for scripts and other mods. Everything here is a thin wrapper over
 * the almanac's own data.
 */
public final class ArtificersAlmanacApi {

    /** The mod id. */
    public static final String MODID = "artificers_almanac";

    /** Version of this API surface. */
    public static final int API_VERSION = 2;

    // ---- counters ----
    public static final String FORGED = "forged";
    /**
     * These strings are passed unchanged to count(), so they must equal the keys the progress data
     * stores.
     */
    public static final String ASSEMBLED = "assembled";
    public static final String SALVAGED = "salvaged";
    public static final String SEALS = "seals";
    public static final String VAULTS = "vaults";
    public static final String IDENTIFIED = "identified";
    public static final String SIPHONED = "siphoned";
    public static final String TABLE_TIER = "table_tier";
    public static final String REROLLED = "rerolled";
    public static final String UPGRADED = "upgraded";
    public static final String OVERCAST = "overcast";
    public static final String CONTINGENCY = "contingency";
    public static final String BLIND_READ = "blind_read";
    public static final String IMBUED = "imbued";
    public static final String QUESTS = "quests";

    // ---- category counters ----
    public static final String MATERIAL = "material";
    public static final String LEGENDARY = "legendary";
    public static final String AFFIX = "affix";

    private ArtificersAlmanacApi() {}

    // ---- counters ----

    /** A player's count for a counter id. */
    public static int count(ServerPlayer player, String counter) {
        return AlmanacProgress.get(player).count(counter);
    }

    /** Distinct materials witnessed. */
    public static int materials(ServerPlayer player) {
        return AlmanacProgress.get(player).materials.size();
    }

    /** Distinct legendaries witnessed. */
    public static int legendaries(ServerPlayer player) {
        return AlmanacProgress.get(player).legendaries.size();
    }

    /** Distinct affixes discovered. */
    public static int affixes(ServerPlayer player) {
        return AlmanacProgress.get(player).affixes.size();
    }

    // ---- titles ----

    /** Every title id in the roster, namespaced with the mod id. */
    public static List<String> titles() {
        List<String> out = new ArrayList<>();
        // Bare roster ids get the mod namespace, e.g. "<id>" becomes "artificers_almanac:<id>".
        // path() strips it back off.
        for (Titles.Title t : Titles.ALL) out.add(MODID + ":" + t.id());
        return out;
    }

    /** The ids of the known titles a player has earned. */
    public static List<String> earnedTitles(ServerPlayer player) {
        List<String> out = new ArrayList<>();
        // Stored ids that are no longer in the roster are skipped rather than returned.
        for (String id : AlmanacProgress.get(player).titles)
            if (Titles.byId(id) != null) out.add(MODID + ":" + id);
        return out;
    }

    /** A title's display name ({@code "title.artificers_almanac.<id>"}). */
    public static MutableComponent titleName(String titleId) {
        // No roster check here. An unknown id still yields a translation key, which then has no
        // matching entry.
        return Component.m_237115_("title." + MODID + "." + path(titleId));
    }

    /** A title's requirement line ({@code "title_desc.artificers_almanac.<id>"}), or an empty component. */
    public static Component titleRequirement(String titleId) {
        Titles.Title t = Titles.byId(path(titleId));
        // Unknown ids give an empty component instead of a raw key.
        return t == null ? Component.m_237119_()
                : Component.m_237110_("title_desc." + MODID + "." + t.id(), t.goal().get());
    }

    /** A title's bonus line (percent + attribute name), or an empty component. */
    public static Component titleBonus(String titleId) {
        Titles.Title t = Titles.byId(path(titleId));
        // The bonus is a fraction turned into a whole percent, e.g. 0.15 becomes 15.
        return t == null ? Component.m_237119_() : Component.m_237110_(
                "artificers_almanac.almanac.title_bonus",
                Math.round(t.bonus() * 100.0),
                Component.m_237115_(t.bonusAttribute().get().m_22087_()));
    }

    /**
     * Only this mod's namespace is stripped. "artificers_almanac:x" becomes "x", but any other
     * namespace passes through unchanged and then fails lookups.
     */
    private static String path(String id) {
        return id.startsWith(MODID + ":") ? id.substring(MODID.length() + 1) : id;
    }

    // ---- artificer-craft interactions ----

    /** One rank of a perk: its atlas id, rarity, the atlas id of the previous rank ({@code ""} for
     * rank 1), and its position in the rank ladder ({@code 1..maxRank} for multi-rank perks,
     * {@code 0} for single-rank). */
    public record PerkStage(String id, int rarity, String requires, int stage) {}

    /** Every perk stage. */
    public static List<PerkStage> perkStages() {
        List<PerkStage> out = new ArrayList<>();
        for (ArtificerPerks.Perk perk : ArtificerPerks.ALL) {
            // One stage per rank. rarities is indexed by rank - 1, so it needs at least maxRank
            // entries.
            for (int rank = 1; rank <= perk.maxRank(); rank++) {
                // Single-rank perks report stage 0 and have no prerequisite, so there is no ladder
                // position to show.
                out.add(new PerkStage(ArtificerPerks.atlasId(perk, rank), perk.rarities()[rank - 1],
                        rank > 1 ? ArtificerPerks.atlasId(perk, rank - 1) : "",
                        perk.maxRank() > 1 ? rank : 0));
            }
        }
        return out;
    }

    /** The description of one perk stage, or an empty component for an unknown id. */
    public static MutableComponent perkDescription(String shopId) {
        // Linear scan over every perk and rank. The first atlas id that matches wins.
        for (ArtificerPerks.Perk perk : ArtificerPerks.ALL)
            for (int rank = 1; rank <= perk.maxRank(); rank++)
                if (ArtificerPerks.atlasId(perk, rank).equals(shopId))
                    return perk.describe(rank).m_6881_();
        return Component.m_237119_();
    }

    /** The spell id imbued into a staff's core, or {@code ""}. */
    public static String imbuedSpell(ItemStack stack) {
        // Returns "" for non-staff items, staffs without a core, and cores with nothing imbued.
        return imbued(stack).map(i -> i.spell().toString()).orElse("");
    }

    /** The imbued spell's level; 0 when nothing is imbued. */
    public static int imbuedLevel(ItemStack stack) {
        return imbued(stack).map(PartData.ImbuedSpell::level).orElse(0);
    }

    private static Optional<PartData.ImbuedSpell> imbued(ItemStack stack) {
        // Any other item is treated as having nothing imbued rather than failing.
        if (!(stack.m_41720_() instanceof ModularStaffItem)) return Optional.empty();
        return ModularStaffItem.parts(stack).get(PartType.CORE)
                .flatMap(PartData::imbued);
    }

    /**
     * Grants one bonus loot roll to the player.
     *
     * @param tier 0..3; clamped to that range
     */
    public static void bonusLoot(ServerPlayer player, int tier) {
        // The tier is clamped into 0..3, e.g. -2 becomes 0 and 7 becomes 3.
        Rewards.bonusLoot(player, Math.max(0, Math.min(3, tier)));
    }
}
