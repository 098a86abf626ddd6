package dev.zendera.artificersalmanac.client;

import dev.zendera.arcaneframework.codex.client.CodexTheme;
import dev.zendera.arcaneframework.codex.client.Rect;
import dev.zendera.arcaneframework.codex.client.ui.CodexFrame;
import dev.zendera.arcaneframework.codex.client.ui.CodexFx;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shared skin for the Almanac's machine screens: the Codex frame widgets drawn in the Almanac's
 * night theme, plus headers, section headings, slot plates and progress bars.
 * Every paint method takes absolute screen coordinates.
 */
final class MachineUi {

    static final CodexTheme T = AlmanacTheme.NIGHT;

    // Colors come from the Almanac's night theme, except the warning red.
    static final int TEXT = T.text();
    static final int DIM = T.muted();
    static final int GOLD = T.title();
    static final int HEADER = T.title();
    static final int LINE = T.rule();
    static final int EMPTY = T.dim();
    static final int RED = 0xFFE06C6C;

    /** Height of the header band at the top of the frame's content area. */
    private static final int HEADER_H = 20;

    private final CodexFx fx = new CodexFx(T);

    // ── frame drawing ──────

    /** Animated backdrop, the Codex window frame, then a header band across the top of the
     *  frame's content area. */
    void frame(GuiGraphics g, int x, int y, int w, int h) {
        var outer = new Rect(x, y, w, h);

        // The backdrop reaches 8px past the frame on every side; e.g. a 198x208 screen gets a
        // 214x224 backdrop.
        var backdrop = new Rect(x - 8, y - 8, w + 16, h + 16);
        fx.tick(backdrop);
        fx.drawBackground(g);

        CodexFrame.window(g, outer, T, fx.panelAlpha());
        var inner = CodexFrame.content(outer);
        CodexFrame.header(g, new Rect(inner.x(), inner.y(), inner.w(), HEADER_H), T);
    }

    /** A recessed content well, drawn 2px outside the given area. */
    void page(GuiGraphics g, int x, int y, int w, int h) {
        CodexFrame.inset(g, new Rect(x - 2, y - 2, w + 4, h + 4), T, fx.wellAlpha());
    }

    /** A slot plate: theme fill with a border outline. */
    void slot(GuiGraphics g, int x, int y) {
        g.m_280509_(x, y, x + 18, y + 18, T.slotBg());
        g.m_280637_(x, y, 18, 18, T.slotBorder());
    }

    // ── widgets ───────────

    /** Title (left, gold) + subtitle (right) + the thin progress strip. */
    static void header(GuiGraphics g, Font font, Component title, Component sub,
                       int x, int y, int w, float manaFill) {
        g.m_280614_(font, title, x + 14, y + 7, GOLD, true);
        // The subtitle is right-aligned 14px in from the frame's right edge.
        g.m_280614_(font, sub, x + w - 14 - font.m_92852_(sub), y + 7, T.muted(), false);
        bar(g, x + 12, y + 17, w - 24, 3, manaFill, GOLD);
    }

    /** Section heading: title-colored label over a rule. */
    static void heading(GuiGraphics g, Font font, Component text, int x, int y, int w) {
        g.m_280614_(font, text, x, y, HEADER, false);
        // The rule runs the label width plus 6px, capped at w so it never overruns the column.
        g.m_280509_(x, y + 10, x + Math.min(w, font.m_92852_(text) + 6), y + 11, LINE);
    }

    /** A section heading with a small leading icon from PageIcons. Text indents 12px+gap; the
     *  rule spans the icon too. Falls back to the plain heading if the icon texture is absent. */
    static void heading(GuiGraphics g, Font font, Component text, String icon, int x, int y, int w) {
        var tex = PageIcons.tex(icon);
        if (PageIcons.texture(tex) == null) { heading(g, font, text, x, y, w); return; }
        // The icon is raised 3px to sit level with the text.
        PageIcons.blit(g, tex, x, y - 3);
        g.m_280614_(font, text, x + PageIcons.SIZE + 2, y, HEADER, false);
        // The 14 covers the 12px icon plus the 2px gap, so the rule still ends 6px past the text.
        g.m_280509_(x, y + 10, x + Math.min(w, 14 + font.m_92852_(text) + 6), y + 11, LINE);
    }

    /**
     * A 1px black border surrounds the track; the fill uses only the inner w-2 pixels.
     */
    static void bar(GuiGraphics g, int x, int y, int w, int h, float fill, int color) {
        g.m_280509_(x, y, x + w, y + h, 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, T.barTrack());
        // fill is clamped to 0..1, so overfull or negative values draw full or empty; e.g. w=40 at
        // fill 0.5 gives 19px.
        int f = Math.round((w - 2) * Math.max(0, Math.min(1, fill)));
        if (f > 0) g.m_280509_(x + 1, y + 1, x + 1 + f, y + h - 1, color);
    }

    static void bar(GuiGraphics g, int x, int y, int w, float fill, int color) {
        // Defaults to a 4px height.
        bar(g, x, y, w, 4, fill, color);
    }
}
