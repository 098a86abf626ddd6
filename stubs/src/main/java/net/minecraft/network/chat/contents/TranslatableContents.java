// Stand-in for Minecraft, written for this project: a translation key with arguments, rendered through the en_us lang files on the class path (the key itself when none has it).
package net.minecraft.network.chat.contents;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;

/**
 * Loads the en_us lang files once, and the first file to define a key wins. An argument index that
 * is out of range renders as empty text here. Minecraft instead falls back to showing the whole
 * format string as it is.
 */
public class TranslatableContents implements ComponentContents {
    private static Map<String, String> lang;
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object... args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String m_237508_() {
        return key;
    }

    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args;
    }

    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            for (Resource r : new MultiPackResourceManager(PackType.CLIENT_RESOURCES).m_214159_("lang", id -> id.m_135815_().equals("lang/en_us.json")).values()) {
                try (Reader in = r.m_215508_()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet())
                        lang.putIfAbsent(e.getKey(), e.getValue().getAsString());
                } catch (Exception e) {
                    throw new IllegalStateException("Bad lang file", e);
                }
            }
        }
        return lang;
    }

    @Override
    public String text() {
        String format = lang().getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder b = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            int end = i + 1;
            while (c == '%' && end < format.length() && Character.isDigit(format.charAt(end))) end++;
            if (c == '%' && end < format.length() && format.charAt(end) == '%' && end == i + 1) {
                b.append('%');
                i = end;
            } else if (c == '%' && end < format.length() && format.charAt(end) == 's' && end == i + 1) {
                b.append(arg(next++));
                i = end;
            } else if (c == '%' && end + 1 < format.length() && end > i + 1 && format.charAt(end) == '$' && format.charAt(end + 1) == 's') {
                b.append(arg(Integer.parseInt(format.substring(i + 1, end)) - 1));
                i = end + 1;
            } else b.append(c);
        }
        return b.toString();
    }

    private String arg(int i) {
        if (i < 0 || i >= args.length) return "";
        return args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && java.util.Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + Arrays.hashCode(args);
    }
}
