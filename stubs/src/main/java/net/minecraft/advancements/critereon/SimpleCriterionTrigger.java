// Stand-in for Minecraft, written for this project: a trigger keeping listeners per player; trigger() awards the criteria whose conditions match.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    private final Map<PlayerAdvancements, Set<Listener<T>>> players = new HashMap<>();

    public final void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener) {
        players.computeIfAbsent(advancements, a -> new LinkedHashSet<>()).add(listener);
    }

    public final void removePlayerListener(PlayerAdvancements advancements, Listener<T> listener) {
        Set<Listener<T>> set = players.get(advancements);
        if (set != null && set.remove(listener) && set.isEmpty()) players.remove(advancements);
    }

    public final void removePlayerListeners(PlayerAdvancements advancements) { players.remove(advancements); }

    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    /**
     * Always passes the "any" player condition and ignores a "player" key in the JSON, unlike
     * Minecraft, which reads the player predicate from it.
     */
    public final T createInstance(JsonObject json, DeserializationContext context) {
        return m_7214_(json, ContextAwarePredicate.f_285567_, context);
    }

    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements advancements = player.m_8960_();
        Set<Listener<T>> set = players.get(advancements);
        if (set == null) return;
        List<Listener<T>> hit = new ArrayList<>();
        // Only the caller's test decides a match here; Minecraft also checks each instance's
        // player predicate against the player.
        for (Listener<T> l : set) if (test.test(l.trigger())) hit.add(l);
        for (Listener<T> l : hit) l.run(advancements);
    }
}
