/*
 * Loads JSON definitions from a data directory on each reload, skips those whose required mods are
 * absent, and decodes the rest with the codec into an immutable map that every lookup reads.
 * setSynced can swap in a received map instead, and the next reload replaces that map again.
 */
package dev.zendera.artificersalmanac.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dev.zendera.artificersalmanac.ArtificersAlmanac;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.fml.ModList;

/**
 * The reload-listener that loads a codec-able definition type from
 * {@code data/<ns>/artificers_almanac/<dir>/}. Values can also be replaced by a
 * synced copy.
 */
public class DataDefs<T> extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();

    private final Codec<T> codec;
    private final String name;
    /**
     * Starts empty, so lookups before the first load find nothing. It is only ever replaced as a
     * whole, never changed in place.
     */
    private Map<ResourceLocation, T> values = Map.of();

    public DataDefs(String dir, Codec<T> codec) {
        // With dir "tools", files are read from artificers_almanac/tools.
        super(GSON, "artificers_almanac/" + dir);
        this.codec = codec;
        this.name = dir;
    }

    protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager resources, ProfilerFiller profiler) {
        Map<ResourceLocation, T> out = new LinkedHashMap<>();
        map.forEach((id, json) -> {
            if (!requirementsMet(json))
                return;
            // resultOrPartial logs the error but still returns a partial value if the codec
            // produced one, so a partly invalid entry can be stored. Total failures are dropped.
            codec.parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(err -> ArtificersAlmanac.LOG.error("Invalid {} {}: {}", name, id, err))
                    .ifPresent(parsed -> out.put(id, parsed));
        });
        // The finished map is assigned in one step, so readers never see a half-built map.
        values = Map.copyOf(out);
        ArtificersAlmanac.LOG.info("Loaded {} {}", values.size(), name);
    }

    /**
     * Whether a definition's optional {@code "requires"} modids (a single id or an
     * array of ids) are all loaded. Definitions without it (or with null) always load;
     * an entry that is no id is never met.
     */
    private static boolean requirementsMet(JsonElement json) {
        if (json.isJsonObject() && json.getAsJsonObject().has("requires")) {
            JsonElement req = json.getAsJsonObject().get("requires");
            if (req.isJsonArray()) {
                for (JsonElement el : req.getAsJsonArray()) {
                    // Any entry that is not a primitive fails the whole list. An empty array
                    // passes. For ["a","b"] with only "a" loaded, the result is false.
                    if (!el.isJsonPrimitive() || !ModList.get().isLoaded(el.getAsString()))
                        return false;
                }
                return true;
            }
            // A lone id is checked directly, while an object value gives false.
            return req.isJsonNull() || req.isJsonPrimitive() && ModList.get().isLoaded(req.getAsString());
        }
        return true;
    }

    public void setSynced(Map<ResourceLocation, T> synced) {
        // Copied so that later edits to the caller's map do not reach the stored values.
        this.values = Map.copyOf(synced);
    }

    public Map<ResourceLocation, T> all() {
        return values;
    }

    public java.util.Collection<T> values() {
        return values.values();
    }

    public Optional<T> get(ResourceLocation id) {
        return Optional.ofNullable(values.get(id));
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager resources, ProfilerFiller profiler) {
        // Delegates so that this hook and apply load the data in the same way.
        apply(map, resources, profiler);
    }
}
