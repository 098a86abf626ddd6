/*
 * Loads mod_catalog.json from the client resources once, as a map from each top-level key to its
 * JSON object. Per-mod counts and fallback display names are served from that map. It stays cached
 * until reset() clears it, and the next call then reads the resource again.
 */
package dev.zendera.artificersalmanac.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/** Reads the bundled mod catalog (mod_catalog.json); cached client-side until reset. */
final class ModCatalog {

    private static Map<String, JsonObject> cache;

    private ModCatalog() {}

    static void reset() { cache = null; }

    private static Map<String, JsonObject> load() {
        // Once the cache is set, later calls never read the resource again until reset.
        if (cache != null) return cache;
        var out = new HashMap<String, JsonObject>();
        var res = Minecraft.m_91087_().m_91098_().m_213713_(
                new ResourceLocation("artificers_almanac", "mod_catalog.json"));
        // A missing resource leaves the map empty, and that empty map is still cached.
        if (res.isPresent()) {
            try (var r = res.get().m_215508_()) {
                JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
                // Any exception while reading or parsing is swallowed. Entries added before the
                // failure stay, and the partial map is cached.
                root.entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsJsonObject()));
            } catch (Exception ignored) {}
        }
        cache = out;
        return out;
    }

    /** mod id → [materials, affixes, sets] catalogued count. */
    static Map<String, int[]> counts() {
        var out = new HashMap<String, int[]>();
        // Builds a fresh map on each call, with each array ordered materials, affixes, sets.
        load().forEach((id, o) -> out.put(id, new int[]{
                o.get("materials").getAsInt(),
                o.get("affixes").getAsInt(),
                o.get("sets").getAsInt()}));
        return out;
    }

    /**
     * Lookup order: the base-game key for minecraft, then a loaded mod's display name, then the
     * catalog's name field, and otherwise the raw id.
     */
    static Component name(String modId) {
        if (modId.equals("minecraft")) {
            return Component.m_237115_("artificers_almanac.mods.base");
        }
        var mod = ModList.get().getModContainerById(modId);
        if (mod.isPresent()) {
            return Component.m_237113_(mod.get().getModInfo().getDisplayName());
        }
        JsonObject o = load().get(modId);
        return Component.m_237113_(o != null ? o.get("name").getAsString() : modId);
    }
}
