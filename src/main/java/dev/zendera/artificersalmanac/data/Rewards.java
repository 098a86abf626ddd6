/*
 * Defines one-time milestone rewards and a separate tier-scaled loot grant. Each Reward pairs a
 * progress function over the player's AlmanacProgress and the server Collection totals with a goal
 * and an item generator. The claim method finds a reward by id and checks that it is unclaimed and
 * met. It then records the claim, hands over the items, writes the progress back to the player
 * attachment, notifies the player and syncs. The claimed set inside AlmanacProgress is the shared
 * state that stops a second claim.
 */
package dev.zendera.artificersalmanac.data;

import dev.zendera.artificersalmanac.item.UnidentifiedScrollItem;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.seal.SealRules;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntBiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/** Milestone rewards: each can be claimed once per player when its progress goal is met. */
public final class Rewards {

    /**
     * The items function runs only at claim time with the claiming player, so random rewards are
     * rolled fresh per claim. Every entry in ALL passes either an empty requiresMod or a mod id.
     */
    public record Reward(String id, ToIntBiFunction<AlmanacProgress, Collection.Totals> progress, int goal,
                         Function<ServerPlayer, List<ItemStack>> items, String requiresMod) {
        public boolean met(AlmanacProgress p, Collection.Totals t) { return progress.applyAsInt(p, t) >= goal; }
        /**
         * The goal is passed as the translation argument, so materials_15 renders with 15.
         */
        public Component name() { return Component.m_237110_("reward.artificers_almanac." + id, goal); }
        public Component prize() { return Component.m_237115_("reward.artificers_almanac." + id + ".prize"); }
    }

    private static List<ItemStack> dust(int n) { return List.of(new ItemStack(ModItems.ARCANE_DUST.get(), n)); }

    /**
     * Each call of the returned function draws n separate scrolls from the player's random source.
     */
    private static Function<ServerPlayer, List<ItemStack>> scrolls(int n) {
        return p -> {
            List<ItemStack> out = new ArrayList<>();
            for (int i = 0; i < n; i++) out.add(UnidentifiedScrollItem.random(p.m_217043_()));
            return out;
        };
    }

    /**
     * If no part can be rolled in the rarity range, the reward falls back to 8 arcane dust, so it
     * never yields an empty list.
     */
    private static Function<ServerPlayer, List<ItemStack>> part(PartRarity min, PartRarity max) {
        return p -> PartFactory.randomPart(p.m_217043_(), min, max, 0f)
                .map(d -> List.of(PartFactory.stack(d))).orElse(dust(8));
    }

    /** Loot for the given tier (0-3): a random part, a tier-scaled chance of an unidentified scroll, and
     *  arcane dust. Anything that does not fit the inventory is dropped. */
    public static void bonusLoot(ServerPlayer p, int tier) {
        // The tier indexes both arrays, so only 0 to 3 work and other values throw. For example,
        // tier 2 rolls a part between RARE and LEGENDARY.
        PartRarity[] min = {PartRarity.COMMON, PartRarity.UNCOMMON, PartRarity.RARE, PartRarity.EPIC};
        PartRarity[] max = {PartRarity.RARE, PartRarity.EPIC, PartRarity.LEGENDARY, PartRarity.LEGENDARY};
        // This is copied into an ArrayList because the mapped List.of result cannot be appended
        // to, and a scroll and dust may follow.
        List<ItemStack> out = new ArrayList<>(
                PartFactory.randomPart(p.m_217043_(), min[tier], max[tier], 0.1f)
                        .map(d -> List.of(PartFactory.stack(d))).orElse(List.of()));
        // The roll is compared with 0.35 + 0.15 × tier: 0.35 at tier 0 and 0.80 at tier 3.
        if (p.m_217043_().m_188501_() < 0.35f + 0.15f * tier) out.add(UnidentifiedScrollItem.random(p.m_217043_()));
        // This gives 2 dust at tier 0, rising by 2 per tier to 8 at tier 3.
        out.add(new ItemStack(ModItems.ARCANE_DUST.get(), 2 + 2 * tier));
        for (var s : out) if (!p.m_150109_().m_36054_(s)) p.m_36176_(s, false);
    }

    /**
     * Reads a named counter from the progress and ignores the server totals.
     */
    private static ToIntBiFunction<AlmanacProgress, Collection.Totals> counter(String key) {
        return (p, t) -> p.count(key);
    }

    /**
     * The claim method takes the first id match, so ids here must stay unique. The goal for
     * seals_all follows the size of SEAL_KINDS.
     */
    public static final List<Reward> ALL = List.of(
            new Reward("materials_5", (p, t) -> p.materials.size(), 5, p -> dust(4), ""),
            new Reward("materials_15", (p, t) -> p.materials.size(), 15,
                    (ServerPlayer p) -> List.of(SealRules.notes(TableTier.ADEPT)), ""),
            new Reward("affixes_10", (p, t) -> p.affixes.size(), 10, p -> dust(10), ""),
            new Reward("affixes_25", (p, t) -> p.affixes.size(), 25, part(PartRarity.RARE, PartRarity.EPIC), ""),
            new Reward("seals_3", (p, t) -> p.seals.size(), 3, scrolls(3), ""),
            new Reward("seals_all", (p, t) -> p.seals.size(), Collection.SEAL_KINDS.size(),
                    (ServerPlayer p) -> List.of(SealRules.notes(TableTier.ARCHMAGE)), ""),
            new Reward("legendary_1", (p, t) -> p.legendaries.size(), 1, p -> dust(16), ""),
            new Reward("salvaged_10", counter("salvaged"), 10, p -> dust(8), ""),
            new Reward("identified_10", counter("identified"), 10, scrolls(2), ""),
            new Reward("vaults_3", counter("vaults"), 3, part(PartRarity.EPIC, PartRarity.LEGENDARY), ""),
            // Milestones tied to the spell_atlas mod.
            new Reward("atlas_spells_25", counter("atlas_spells"), 25, p -> dust(6), "spell_atlas"),
            new Reward("atlas_spells_75", counter("atlas_spells"), 75, scrolls(3), "spell_atlas"),
            new Reward("atlas_mastery_5", counter("atlas_mastery"), 5, p -> dust(8), "spell_atlas"),
            new Reward("atlas_reactions_5", counter("atlas_reactions"), 5, p -> dust(8), "spell_atlas")
    );

    private Rewards() {}

    /** Validated server-side: the milestone must be met and not yet claimed, then the items are granted. */
    public static void claim(ServerPlayer p, String id) {
        AlmanacProgress d = AlmanacProgress.get(p);
        Reward r = ALL.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        // An unknown id or an earlier claim returns silently, before server totals are used.
        if (r == null || d.claimed.contains(id) || !r.met(d, Collection.serverTotals())) return;
        // The claim is recorded before items are generated and given out.
        d.claimed.add(id);
        for (ItemStack s : r.items.apply(p)) {
            if (!p.m_36356_(s)) p.m_36176_(s, false); // drop what does not fit
        }
        // Stores the changed progress on the player so the claim persists; the sync at the end
        // then sends it to the client.
        Attachments.set(p, ModAttachments.PROGRESS, d);
        p.m_5661_(
                Component.m_237110_("artificers_almanac.message.reward", r.name())
                        .m_130940_(ChatFormatting.GOLD), true);
        // Plays a short sound at the player's position once the reward is granted.
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.6f, 1.2f);
        AlmanacProgress.sync(p);
    }
}
