// Stand-in for Minecraft, written for this project: a criterion's parsed conditions, naming its trigger.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.resources.ResourceLocation;

public interface CriterionTriggerInstance {
    ResourceLocation getCriterion();

    JsonObject m_7683_(SerializationContext context);
}
