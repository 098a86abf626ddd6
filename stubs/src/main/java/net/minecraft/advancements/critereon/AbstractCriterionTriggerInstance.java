// Stand-in for Minecraft, written for this project: base of criterion conditions with a player predicate.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractCriterionTriggerInstance implements CriterionTriggerInstance {
    private final ResourceLocation criterion;
    private final ContextAwarePredicate player;

    public AbstractCriterionTriggerInstance(ResourceLocation criterion, ContextAwarePredicate player) {
        this.criterion = criterion;
        this.player = player;
    }

    public ResourceLocation getCriterion() { return criterion; }

    protected ContextAwarePredicate getPlayerPredicate() { return player; }

    /**
     * Returns an empty object, unlike Minecraft, which writes the player condition under "player".
     */
    public JsonObject m_7683_(SerializationContext context) { return new JsonObject(); }
}
