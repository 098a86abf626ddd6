// Stand-in for Minecraft, written for this project: a component's colour and format flags.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

/**
 * Holds only a colour and a set of format flags. Minecraft's Style also carries click and hover
 * events, insertion text and a font, none of which exist here.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    private final TextColor color;
    private final Set<ChatFormatting> formats;

    private Style(TextColor color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public TextColor m_131135_() {
        return color;
    }

    public Style m_178520_(int rgb) {
        return new Style(TextColor.fromRgb(rgb), formats);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format.name().equals("RESET")) return EMPTY;
        Integer rgb = format.m_126665_();
        if (rgb != null) return m_178520_(rgb);
        Set<ChatFormatting> f = EnumSet.noneOf(ChatFormatting.class);
        f.addAll(formats);
        f.add(format);
        return new Style(color, f);
    }

    void write(JsonObject o) {
        if (color != null) o.addProperty("color", color.m_131265_());
        for (ChatFormatting f : formats) o.addProperty(f.name().toLowerCase(), true);
    }

    static Style read(JsonObject o) {
        Style s = o.has("color") ? EMPTY.m_178520_(o.get("color").getAsInt()) : EMPTY;
        for (ChatFormatting f : ChatFormatting.values())
            if (o.has(f.name().toLowerCase())) s = s.applyFormat(f);
        return s;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, formats);
    }
}
