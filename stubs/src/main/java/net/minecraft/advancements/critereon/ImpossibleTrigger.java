// Stand-in for Minecraft, written for this project: the "minecraft:impossible" trigger, whose criteria are only granted by hand.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;

public class ImpossibleTrigger implements CriterionTrigger<ImpossibleTrigger.TriggerInstance> {
    static final ResourceLocation ID = new ResourceLocation("impossible");

    public ResourceLocation m_7295_() { return ID; }

    public void addPlayerListener(PlayerAdvancements advancements, Listener<TriggerInstance> listener) {}

    public void removePlayerListener(PlayerAdvancements advancements, Listener<TriggerInstance> listener) {}

    public void removePlayerListeners(PlayerAdvancements advancements) {}

    public TriggerInstance createInstance(JsonObject json, DeserializationContext context) { return new TriggerInstance(); }

    public static class TriggerInstance implements CriterionTriggerInstance {
        public ResourceLocation getCriterion() { return ID; }

        public JsonObject m_7683_(SerializationContext context) { return new JsonObject(); }
    }
}
