// Stand-in for Minecraft, written for this project: chat text: contents, a style and appended siblings; getString() gives the plain text.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Text components made of contents, a style and appended siblings, with a JSON serializer that
 * nests siblings under "extra" and translation arguments under "with". Unlike Minecraft, whose
 * serializer writes a colour as a name or "#RRGGBB" string, this stub writes the colour as a plain
 * integer and reads it back only with getAsInt.
 */
public interface Component extends FormattedText {
    ComponentContents m_214077_();

    Style m_7383_();

    List<Component> getSiblings();

    default MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(m_214077_()).m_6270_(m_7383_());
        copy.getSiblings().addAll(getSiblings());
        return copy;
    }

    default String getString() {
        StringBuilder b = new StringBuilder(m_214077_().text());
        for (Component c : getSiblings()) b.append(c.getString());
        return b.toString();
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    static MutableComponent literal(String text) {
        return m_237113_(text);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent(ComponentContents.EMPTY);
    }

    static MutableComponent empty() {
        return m_237119_();
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key, null));
    }

    static MutableComponent translatable(String key) {
        return m_237115_(key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatable(String key, Object... args) {
        return m_237110_(key, args);
    }

    static MutableComponent m_264568_(String key, String fallback) {
        return new MutableComponent(new TranslatableContents(key, fallback));
    }

    class Serializer {
        private Serializer() {
        }

        public static String toJson(Component c) {
            return tree(c).toString();
        }

        public static MutableComponent fromJson(String json) {
            return json == null ? null : read(JsonParser.parseString(json));
        }

        private static JsonElement tree(Component c) {
            JsonObject o = new JsonObject();
            if (c.m_214077_() instanceof LiteralContents l) o.addProperty("text", l.text());
            else if (c.m_214077_() instanceof TranslatableContents t) {
                o.addProperty("translate", t.m_237508_());
                if (t.getFallback() != null) o.addProperty("fallback", t.getFallback());
                if (t.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : t.getArgs()) {
                        if (a instanceof Component ac) with.add(tree(ac));
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            } else o.addProperty("text", "");
            c.m_7383_().write(o);
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : c.getSiblings()) extra.add(tree(s));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent read(JsonElement e) {
            if (!e.isJsonObject()) return m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (o.has("with")) for (JsonElement a : o.getAsJsonArray("with")) args.add(a.isJsonPrimitive() ? a.getAsString() : read(a));
                c = new MutableComponent(new TranslatableContents(o.get("translate").getAsString(),
                    o.has("fallback") ? o.get("fallback").getAsString() : null, args.toArray()));
            } else c = m_237113_(o.get("text").getAsString());
            c.m_6270_(Style.read(o));
            if (o.has("extra")) for (JsonElement s : o.getAsJsonArray("extra")) c.m_7220_(read(s));
            return c;
        }
    }
}
