// Stand-in for Minecraft, written for this project: the datapack's advancements (data/<ns>/advancements/**.json) by id.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.LoggerFactory;

/**
 * Keeps every advancement that parses in a flat map by id. There is no AdvancementList here, so
 * advancements whose parent is missing are not dropped as they are in Minecraft.
 */
public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        super(new Gson(), "advancements");
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager manager, ProfilerFiller profiler) {
        advancements.clear();
        jsons.forEach((id, json) -> {
            try {
                advancements.put(id, Advancement.fromJson(id, json.getAsJsonObject()));
            } catch (RuntimeException e) {
                LoggerFactory.getLogger(ServerAdvancementManager.class).error("Parsing error loading advancement {}: {}", id, e.getMessage());
            }
        });
    }

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<Advancement> getAllAdvancements() {
        return advancements.values();
    }
}
