// Stand-in for Minecraft, written for this project: the criterion triggers by id.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.critereon.ImpossibleTrigger;
import net.minecraft.resources.ResourceLocation;

public final class CriteriaTriggers {
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new HashMap<>();
    /**
     * Only the impossible trigger is registered here, unlike Minecraft, which registers all of its
     * built-in triggers.
     */
    public static final ImpossibleTrigger IMPOSSIBLE = m_10595_(new ImpossibleTrigger());

    private CriteriaTriggers() {}

    public static <T extends CriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.containsKey(trigger.m_7295_())) throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        CRITERIA.put(trigger.m_7295_(), trigger);
        return trigger;
    }

    public static CriterionTrigger<?> getCriterion(ResourceLocation id) {
        IMPOSSIBLE.getClass();
        return CRITERIA.get(id);
    }
}
