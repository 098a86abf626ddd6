// Stand-in for Minecraft, written for this project: a trigger that reads criterion conditions and tells listening players' advancements.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    ResourceLocation m_7295_();

    void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener);

    void removePlayerListener(PlayerAdvancements advancements, Listener<T> listener);

    void removePlayerListeners(PlayerAdvancements advancements);

    T createInstance(JsonObject json, DeserializationContext context);

    record Listener<T extends CriterionTriggerInstance>(T trigger, Advancement advancement, String criterion) {
        public void run(PlayerAdvancements advancements) { advancements.m_135988_(advancement, criterion); }
    }
}
