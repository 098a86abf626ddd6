// Stand-in for Forge, written for this project: hooks the game calls into Forge (global loot modifiers, listed in data/forge/loot_modifiers/global_loot_modifiers.json on the classpath).
package net.minecraftforge.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class ForgeHooks {
    private static List<IGlobalLootModifier> lootModifiers;

    /** Runs the global loot modifiers over a rolled table's loot. */
    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation tableId, ObjectArrayList<ItemStack> loot, LootContext context) {
        // tableId goes unused here, whereas Forge first stores it in the context as the queried
        // loot table id.
        for (IGlobalLootModifier mod : lootModifiers()) loot = mod.apply(loot, context);
        return loot;
    }

    /**
     * The modifiers are read once from the classpath and cached for the life of the process,
     * whereas Forge reloads global loot modifiers on each data pack reload.
     */
    private static synchronized List<IGlobalLootModifier> lootModifiers() {
        if (lootModifiers != null) return lootModifiers;
        ClassLoader cl = ForgeHooks.class.getClassLoader();
        Set<ResourceLocation> names = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(cl.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
                JsonObject o = read(url).getAsJsonObject();
                if (o.has("replace") && o.get("replace").getAsBoolean()) names.clear();
                for (JsonElement e : o.getAsJsonArray("entries")) names.add(new ResourceLocation(e.getAsString()));
            }
            List<IGlobalLootModifier> mods = new ArrayList<>();
            for (ResourceLocation n : names) {
                URL url = cl.getResource("data/" + n.m_135827_() + "/loot_modifiers/" + n.m_135815_() + ".json");
                if (url == null) throw new IllegalStateException("Missing loot modifier " + n);
                mods.add(IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, read(url)).mapError(m -> n + ": " + m).getOrThrow(false, err -> {}));
            }
            return lootModifiers = mods;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement read(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }
}
