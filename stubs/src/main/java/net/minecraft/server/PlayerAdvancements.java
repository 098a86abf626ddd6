// Stand-in for Minecraft, written for this project: one player's advancement progress (kept across respawns and rejoins, following the player's current entity); listens on the triggers of unfinished criteria.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;

/**
 * Starts progress and listens on each criterion the first time an advancement is looked up. A
 * grant only records the criterion and stops listening on it. Unlike Minecraft, completing an
 * advancement gives no rewards, no chat announcement and no saving.
 */
public class PlayerAdvancements {
    private ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }

    public void setPlayer(ServerPlayer player) { this.player = player; }

    public void startListening(Iterable<Advancement> advancements) { for (Advancement a : advancements) m_135996_(a); }

    public AdvancementProgress m_135996_(Advancement advancement) {
        AdvancementProgress p = progress.get(advancement);
        if (p == null) {
            p = new AdvancementProgress();
            p.update(advancement.getCriteria().keySet(), advancement.getRequirements());
            progress.put(advancement, p);
            for (String c : advancement.getCriteria().keySet()) listen(advancement, c, true);
        }
        return p;
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        if (!p.grantProgress(criterion)) return false;
        listen(advancement, criterion, false);
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void listen(Advancement advancement, String criterion, boolean add) {
        CriterionTriggerInstance instance = advancement.getCriteria().get(criterion);
        CriterionTrigger trigger = instance == null ? null : CriteriaTriggers.getCriterion(instance.getCriterion());
        if (trigger == null) return;
        CriterionTrigger.Listener listener = new CriterionTrigger.Listener(instance, advancement, criterion);
        if (add) trigger.addPlayerListener(this, listener);
        else trigger.removePlayerListener(this, listener);
    }
}
