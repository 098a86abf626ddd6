package dev.zendera.artificersalmanac.data;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;

/**
 * Maps Almanac quests onto advancements under {@code almanac/} and awards each
 * advancement's single criterion once its quest is complete.
 */
public final class QuestAdvancements {

    public static final String CRITERION = "done";

    private QuestAdvancements() {}

    public static ResourceLocation id(String quest) {
        // id("first_core") gives artificers_almanac:almanac/first_core.
        return new ResourceLocation("artificers_almanac", "almanac/" + quest);
    }

    /** Ids of the available quests that are claimed or currently met. */
    public static List<String> completed(AlmanacProgress progress) {
        // Totals are fetched once and shared by every quest check.
        Collection.Totals totals = Collection.serverTotals();
        // Claimed quests count as well, so a quest stays complete after its condition stops
        // holding.
        return Quests.available().stream()
                .filter(q -> q.claimed(progress) || q.met(progress, totals))
                .map(Quests.Quest::id).toList();
    }

    /** Grant any advancement whose quest is met but not yet recorded. */
    public static void update(ServerPlayer player) {
        // Players with no server and fake players are skipped.
        if (player.m_20194_() == null || player instanceof FakePlayer)
            return;
        for (String questId : completed(AlmanacProgress.get(player))) {
            Advancement adv = player.m_20194_().m_129889_().m_136041_(id(questId));
            // A quest without a matching advancement is skipped.
            if (adv == null)
                continue;
            AdvancementProgress progress = player.m_8960_().m_135996_(adv);
            if (!progress.m_8193_())
                player.m_8960_().m_135988_(adv, CRITERION);
        }
    }
}
