// Stand-in for Minecraft, written for this project: measures plain text at 6 px a character and wraps it by width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return m_92895_(text.text());
    }

    /**
     * A negative width gives an empty string.
     */
    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / CHAR_WIDTH)));
    }

    /**
     * Lines are cut by character count and carry no style, unlike Minecraft, which measures each
     * glyph and keeps the text's styles.
     */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        int max = Math.max(1, width / CHAR_WIDTH);
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                while (word.length() > max) {
                    if (line.length() > 0) { add(out, line); line.setLength(0); }
                    add(out, new StringBuilder(word.substring(0, max)));
                    word = word.substring(max);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > max) { add(out, line); line.setLength(0); }
                else if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            add(out, line);
        }
        return out;
    }

    private static void add(List<FormattedCharSequence> out, CharSequence line) {
        String s = line.toString();
        out.add(() -> s);
    }
}
