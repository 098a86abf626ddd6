// Stand-in for Curios, written for this project: the mod class; it reads the datapack's curios/slots/<slot>.json (size) and curios/entities/<name>.json (entities, slots) on each reload, and gives each entity type the slots named for it.
package top.theillusivec4.curios;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import top.theillusivec4.curios.api.CuriosApi;

@Mod(CuriosApi.MODID)
public class Curios {
    // Entity type id -> slot id -> size, from the last reload.
    private static final Map<ResourceLocation, Map<String, Integer>> ENTITY_SLOTS = new HashMap<>();

    public Curios() {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AddReloadListenerEvent.class, e -> e.addListener(new SimpleJsonResourceReloadListener(new Gson(), "curios") {
            @Override
            protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
                Map<String, Integer> sizes = new HashMap<>();
                files.forEach((id, json) -> {
                    JsonObject o = json.getAsJsonObject();
                    if (id.m_135815_().startsWith("slots/")) sizes.put(id.m_135815_().substring(6), o.has("size") ? o.get("size").getAsInt() : 1);
                });
                ENTITY_SLOTS.clear();
                files.forEach((id, json) -> {
                    if (!id.m_135815_().startsWith("entities/")) return;
                    for (JsonElement entity : json.getAsJsonObject().getAsJsonArray("entities")) {
                        Map<String, Integer> slots = ENTITY_SLOTS.computeIfAbsent(new ResourceLocation(entity.getAsString()), k -> new LinkedHashMap<>());
                        for (JsonElement slot : json.getAsJsonObject().getAsJsonArray("slots")) {
                            if (sizes.containsKey(slot.getAsString())) slots.put(slot.getAsString(), sizes.get(slot.getAsString()));
                        }
                    }
                });
            }
        }));
    }

    /** The slots (id -> size) the loaded data gives this entity's type. */
    public static Map<String, Integer> slots(LivingEntity entity) {
        return ENTITY_SLOTS.getOrDefault(BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()), Map.of());
    }
}
