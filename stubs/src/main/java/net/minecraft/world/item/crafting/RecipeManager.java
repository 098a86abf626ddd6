// Stand-in for Minecraft, written for this project: the datapack's recipes (data/<ns>/recipes), by type and id, and matching against a container.
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import org.slf4j.LoggerFactory;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    public RecipeManager() { super(new Gson(), "recipes"); }

    protected void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager manager, ProfilerFiller profiler) {
        byName.clear();
        // Ids whose path starts with an underscore are parsed like any other here; Forge skips
        // them.
        jsons.forEach((id, json) -> {
            try {
                Recipe<?> recipe = fromJson(id, json.getAsJsonObject());
                if (recipe != null) byName.put(id, recipe);
            } catch (RuntimeException e) {
                LoggerFactory.getLogger(RecipeManager.class).error("Parsing error loading recipe {}", id, e);
            }
        });
    }

    public static Recipe<?> fromJson(ResourceLocation id, JsonObject json) {
        if (json.has("conditions")) for (JsonElement c : json.getAsJsonArray("conditions")) if (!test(c.getAsJsonObject())) return null;
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        RecipeSerializer.SHAPED_RECIPE.getClass();
        RecipeSerializer<?> serializer = BuiltInRegistries.registry(Registries.f_256764_).m_7745_(type);
        if (serializer == null) throw new JsonParseException("Invalid or unsupported recipe type '" + type + "'");
        return serializer.fromJson(id, json);
    }

    /**
     * Only mod_loaded, not and true are known; any other type, such as forge:and or
     * forge:item_exists, fails and drops the recipe silently, where Forge evaluates them and logs
     * unknown types as errors.
     */
    private static boolean test(JsonObject c) {
        return switch (c.get("type").getAsString()) {
            case "forge:mod_loaded" -> ModList.get().isLoaded(c.get("modid").getAsString());
            case "forge:not" -> !test(c.getAsJsonObject("value"));
            case "forge:true" -> true;
            default -> false;
        };
    }

    public Optional<? extends Recipe<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> getAllRecipesFor(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : byName.values()) if (r.getType() == type) out.add((T) r);
        return out;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> getRecipeFor(RecipeType<T> type, C container, Level level) {
        for (T r : getAllRecipesFor(type)) if (r.matches(container, level)) return Optional.of(r);
        return Optional.empty();
    }
}
