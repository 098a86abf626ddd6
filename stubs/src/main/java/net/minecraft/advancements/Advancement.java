// Stand-in for Minecraft, written for this project: an advancement read from the datapack: id, criteria and requirements.
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Map<String, CriterionTriggerInstance> criteria;
    private final String[][] requirements;

    public Advancement(ResourceLocation id, Map<String, CriterionTriggerInstance> criteria, String[][] requirements) {
        this.id = id;
        this.criteria = criteria;
        this.requirements = requirements;
    }

    public ResourceLocation getId() { return id; }

    public Map<String, CriterionTriggerInstance> getCriteria() { return criteria; }

    public String[][] getRequirements() { return requirements; }

    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        Map<String, CriterionTriggerInstance> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            ResourceLocation trigger = new ResourceLocation(c.get("trigger").getAsString());
            CriterionTrigger<?> t = CriteriaTriggers.getCriterion(trigger);
            if (t == null) throw new JsonParseException("Invalid criterion trigger: " + trigger);
            JsonObject conditions = c.has("conditions") ? c.getAsJsonObject("conditions") : new JsonObject();
            criteria.put(e.getKey(), t.createInstance(conditions, new DeserializationContext(id)));
        }
        if (criteria.isEmpty()) throw new JsonParseException("Advancement criteria cannot be empty");
        String[][] req;
        // Requirement groups are taken as written: Minecraft throws on an empty group, on an
        // unknown criterion name, or on a criterion that no group names, but none of these is
        // checked here.
        if (json.has("requirements")) {
            JsonArray groups = json.getAsJsonArray("requirements");
            req = new String[groups.size()][];
            for (int i = 0; i < req.length; i++) {
                JsonArray g = groups.get(i).getAsJsonArray();
                req[i] = new String[g.size()];
                for (int j = 0; j < g.size(); j++) req[i][j] = g.get(j).getAsString();
            }
        } else {
            req = criteria.keySet().stream().map(k -> new String[]{k}).toArray(String[][]::new);
        }
        return new Advancement(id, criteria, req);
    }

    public String toString() { return "Advancement{" + id + "}"; }
}
