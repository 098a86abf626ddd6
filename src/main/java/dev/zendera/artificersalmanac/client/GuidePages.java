/*
 * Turns every JSON resource under spell_atlas_guide in the artificers_almanac namespace into a
 * Page. Each entry of its content array becomes one or more blocks. The page's id comes from its
 * resource path, and its order and icon have defaults. Pages that throw while being read are left
 * out, and the rest are returned sorted by order.
 */
package dev.zendera.artificersalmanac.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.zendera.artificersalmanac.ArtificersAlmanac;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Loads the almanac's guide pages from the {@code spell_atlas_guide} resource
 * folder, sorted by {@code order}. Unreadable pages are logged and skipped.
 */
final class GuidePages {

    /**
     * load sets at most one flag: heading for headings, item for registry item lines, and neither
     * for plain text.
     */
    record Block(Component text, boolean heading, boolean item) {}

    record Page(String id, Component title, int order, List<Block> blocks, String icon) {}

    private GuidePages() {}

    static List<Page> load() {
        List<Page> out = new ArrayList<>();
        Map<ResourceLocation, Resource> found = Minecraft.m_91087_().m_91098_()
                .m_214159_("spell_atlas_guide",
                        rl -> rl.m_135827_().equals("artificers_almanac") && rl.m_135815_().endsWith(".json"));
        for (var e : found.entrySet()) {
            try (Reader reader = e.getValue().m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // The folder prefix and the extension are stripped, so
                // artificers_almanac:spell_atlas_guide/basics.json becomes
                // artificers_almanac:basics.
                String id = e.getKey().m_135827_() + ":"
                        + e.getKey().m_135815_().replaceFirst("^spell_atlas_guide/", "").replaceFirst("\\.json$", "");
                List<Block> blocks = new ArrayList<>();
                for (JsonElement el : json.getAsJsonArray("content")) {
                    JsonObject o = el.getAsJsonObject();
                    // One content object can give several blocks, always in the order heading,
                    // text, then items; keys that are absent add nothing.
                    if (o.has("heading")) blocks.add(new Block(Component.m_237115_(o.get("heading").getAsString()), true, false));
                    if (o.has("text")) blocks.add(new Block(Component.m_237115_(o.get("text").getAsString()), false, false));
                    if (o.has("items")) {
                        for (JsonElement item : o.getAsJsonArray("items")) {
                            ResourceLocation rl = ResourceLocation.m_135820_(item.getAsString());
                            // Item ids that don't resolve to a registered item are dropped quietly
                            // without failing the page.
                            if (rl != null && BuiltInRegistries.f_257033_.m_7804_(rl)) {
                                blocks.add(new Block(Component.m_237113_("• ").m_7220_(BuiltInRegistries.f_257033_.m_7745_(rl).m_41466_()), false, true));
                            }
                        }
                    }
                }
                // title is required, so a missing title throws and the page is skipped; order
                // defaults to 100.
                out.add(new Page(id, Component.m_237115_(json.get("title").getAsString()),
                        json.has("order") ? json.get("order").getAsInt() : 100,
                        blocks, json.has("icon") ? json.get("icon").getAsString() : "artificers_almanac:almanac"));
            } catch (Exception ex) {
                // Any exception, such as malformed JSON, a missing content array or a wrong value
                // type, drops the whole page.
                ArtificersAlmanac.LOG.warn("Almanac guide page {} unreadable: {}", e.getKey(), ex.toString());
            }
        }
        // The sort is stable, so pages with equal order keep the order in which they were read.
        out.sort(Comparator.comparingInt(Page::order));
        return out;
    }
}
