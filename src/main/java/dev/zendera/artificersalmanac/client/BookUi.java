package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.port.Sprites;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The Almanac's interface language — stretched frame/page/spine sprites, rune-plate slots, thin
 * rule lines and self-animating progress bars. Colours are opaque ARGB values (0xFFxxxxxx).
 */
public final class BookUi {
    // — INK: body text and accents.
    public static final int TEXT = 0xFFE2E8F6;    // pale blue-white
    public static final int DIM = 0xFF8E9CC2;     // soft periwinkle (secondary copy)
    public static final int GOLD = 0xFFE3B341;    // celestial gold: titles, progress
    public static final int LINE = 0xFF4A66AC;    // rule lines and slot borders
    public static final int SELECTED = 0xFF233B7A; // selected entry
    public static final int HOVER = 0xFF1B2D60;   // a row/card under the cursor
    public static final int SLOT = 0xFF15234C;    // rune plate behind an item slot
    public static final int EMPTY = 0xFF596A94;   // empty-state accents
    public static final int HEADER = 0xFFD9B26A;  // section headings
    // — SURFACES: flat fills.
    public static final int ROW = 0xFF121D42;     // ledger rows
    public static final int BAR_BG = 0xFF070B1C;  // bar track surround
    public static final int PROGRESS = 0xFFCCD8F2; // header right-hand label
    public static final int RED = 0xFFFF7070;
    public static final int GREEN = 0xFF7FD07F;

    // — Sprites, stretched over any rect.
    public static final ResourceLocation FRAME = sprite("book_frame");
    public static final ResourceLocation PAGE = sprite("book_page");

    public static final ResourceLocation SPINE = sprite("book_spine");

    public static final ResourceLocation TAB = sprite("book_tab");
    public static final ResourceLocation TAB_SELECTED = sprite("book_tab_selected");

    private BookUi() {
    }

    private static ResourceLocation sprite(String name) {
        return new ResourceLocation("artificers_almanac", name);
    }

    /** The codex frame stretched over the given rect. */
    public static void frame(GuiGraphics g, int x, int y, int w, int h) {
        Sprites.blit(g, FRAME, x, y, w, h);
    }

    /** The page sprite stretched to a text area's rect, extending 3px beyond it on every side. */
    public static void page(GuiGraphics g, int x, int y, int w, int h) {
        // A 100x50 text area gets a 106x56 sprite starting at (x-3, y-3).
        Sprites.blit(g, PAGE, x - 3, y - 3, w + 6, h + 6);
    }

    /** The spine sprite, 6px wide, stretched over (x..x+6, y-3..y+h+3). */
    public static void spine(GuiGraphics g, int x, int y, int h) {
        Sprites.blit(g, SPINE, x, y - 3, 6, h + 6);
    }

    /** An item slot's bordered plate; an 18x18 footprint. */
    public static void slot(GuiGraphics g, int x, int y) {
        g.m_280509_(x, y, x + 18, y + 18, SLOT);
        g.m_280637_(x, y, 18, 18, LINE);
    }

    /**
     * A page's banner: gold title on the left, the right label right-aligned on the same line,
     * and a slim animated progress bar beneath. {@code pct} in 0..1.
     */
    public static void header(GuiGraphics g, Font font, Component title, Component right,
                              int x, int y, int w, float pct) {
        g.m_280614_(font, title, x + 14, y + 9, GOLD, false);
        g.m_280614_(font, right, x + w - 14 - font.m_92852_(right), y + 9, PROGRESS, false);
        int bx = x + 12;
        int by = y + 20;
        // The bar is inset 12px on each side, so bw = w-24. The dark surround is 1px wider than
        // the track all round.
        int bw = w - 24;
        g.m_280509_(bx - 1, by - 1, bx + bw + 1, by + 4, BAR_BG);
        g.m_280509_(bx, by, bx + bw, by + 3, SLOT);
        // The state id comes from the title text alone. Two headers with the same title share one
        // animation.
        animatedFill(g, "header:" + title.getString(), bx, by, bw, 3, pct, GOLD);
    }

    /** A section heading over a hairline rule as wide as the text (plus 6px), capped at {@code w}. */
    public static void heading(GuiGraphics g, Font font, Component text, int x, int y, int w) {
        g.m_280614_(font, text, x, y, HEADER, false);
        // A 40px-wide heading gets a 46px rule, unless w is smaller.
        int ruleEnd = x + Math.min(w, font.m_92852_(text) + 6);
        g.m_280509_(x, y + 10, ruleEnd, y + 11, LINE);
    }

    /**
     * A section heading with a small icon on its left; the rule underneath spans icon and text.
     * Falls back to the bare form if the icon texture is missing.
     */
    public static void heading(GuiGraphics g, Font font, Component text, String iconId,
                               int x, int y, int w) {
        if (PageIcons.texture(PageIcons.tex(iconId)) == null) {
            heading(g, font, text, x, y, w);
            return;
        }
        PageIcons.blit(g, PageIcons.tex(iconId), x, y - 3);
        g.m_280614_(font, text, x + PageIcons.SIZE + 2, y, HEADER, false);
        // The rule spans the 12px icon, the 2px gap, the text and 6px more, capped at w.
        g.m_280509_(x, y + 10, x + Math.min(w, PageIcons.SIZE + 2 + font.m_92852_(text) + 6), y + 11, LINE);
    }

    /** A slim progress track: rune-plate channel with a {@code pct} (0..1) fill. */
    public static void bar(GuiGraphics g, int x, int y, int w, float pct, int fill) {
        g.m_280509_(x, y, x + w, y + 3, SLOT);
        // pct is clamped, so w=50 with pct 0.5 fills 25px, and pct 1.7 fills 50.
        int fw = Math.round(w * Math.max(0F, Math.min(1F, pct)));
        g.m_280509_(x, y, x + fw, y + 3, fill);
    }

    public static void bar(GuiGraphics g, String id, int x, int y, int w, float pct, int color) {
        g.m_280509_(x, y, x + w, y + 3, SLOT);
        animatedFill(g, id, x, y, w, 3, pct, color);
    }

    /**
     * A self-animating progress fill: the drawn fraction eases toward the target between calls
     * (by elapsed time since the last frame), a sheen rides the leading edge while it travels,
     * and on reaching full a white haze blooms over the bar and fades, followed by a repeating
     * catchlight sweep. State sits in an id-keyed map, so the id must be stable per bar across frames.
     */
    private static final class BarState {
        /**
         * shown starts at 0, so a new or re-created bar animates up from empty.
         */
        float shown;
        long last = Util.m_137550_();
        long fullAt = -1L;
    }

    private static final Map<String, BarState> BARS = new HashMap<>();
    private static final int COVER_MS = 420;

    public static void animatedFill(GuiGraphics g, String id, int x, int y, int w, int h,
                                    float pct, int color) {
        // Past 512 ids every state is dropped. Each bar then restarts at 0 and plays its fill and
        // haze again.
        if (BARS.size() > 512) { // crude bound; cleared wholesale, replays are harmless
            BARS.clear();
        }
        BarState s = BARS.computeIfAbsent(id, k -> new BarState());
        long now = Util.m_137550_();
        float target = Math.max(0F, Math.min(1F, pct));
        float was = s.shown;
        // The step is min(1, dt/150) of the remaining gap. At 16ms it closes about 10.7% of the
        // gap; after 150ms or more it jumps straight to the target.
        s.shown += (target - s.shown) * Math.min(1F, (now - s.last) / 150F);
        // The snap lets the easing actually reach the target. Without it shown would never equal 1
        // and the full-bar effects would never start.
        if (Math.abs(target - s.shown) < 0.002F) {
            s.shown = target;
        }
        s.last = now;
        // fullAt is stamped only on the pass that crosses into full. Any later drop below 1 clears
        // it, so a refill replays the haze.
        if (was < 1F && s.shown >= 1F) {
            s.fullAt = now; // this pass is the moment the bar reaches full
        } else if (s.shown < 1F) {
            s.fullAt = -1L;
        }
        int fw = Math.round(w * s.shown);
        // An empty fill returns here, before the sheen, haze or sweep are drawn.
        if (fw <= 0) {
            return;
        }
        g.m_280509_(x, y, x + fw, y + h, color);
        g.m_280509_(x, y, x + fw, y + 1, 0x40FFFFFF); // top-light over the filled part
        if (s.shown < target - 0.01F) {
            // The sheen shows only while shown trails the target by more than 0.01, so a draining
            // bar has none.
            g.m_280509_(Math.max(x, x + fw - 3), y, x + fw, y + h, 0xA0FFFFFF); // riding sheen
        }
        if (s.shown >= 1F) {
            // An unset fullAt counts as long past, which goes straight to the sweep.
            long sat = s.fullAt < 0L ? Long.MAX_VALUE : now - s.fullAt;
            if (sat < 650L) { // white haze over the full bar, fading
                // The haze alpha falls linearly from 224 to 0 over 650ms, reaching 112 at 325ms.
                g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1,
                        ((int) (224F * (1F - sat / 650F)) << 24) | 0xFFFFFF);
            } else { // full for a while: a slow catchlight sweep
                // The sweep advances 1px per 12ms over a cycle of w+40 starting 20px left. For
                // w=100 that is a 1680ms loop. x0 and x1 clip the 6px band to the bar.
                int sx = x + (int) ((now / 12L) % (w + 40)) - 20;
                int x0 = Math.max(x, sx);
                int x1 = Math.min(x + w, sx + 6);
                if (x1 > x0) {
                    g.m_280509_(x0, y, x1, y + h, 0x50FFFFFF);
                }
            }
        }
    }

    public static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // The test is half-open: x+w and y+h are outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * The opening flourish: over {@code COVER_MS} the closed cover narrows away (cos of a smoothstep)
     * with its title scaled along; once it is gone the screen draws normally. Drawn at z=400 so it
     * paints over the open book, including item icons.
     */
    public static void cover(GuiGraphics g, Font font, Component title, int left, int top, int w, int h,
                             long openedAt) {
        // At 210ms, t=0.5 and e=0.5, so cw ≈ 0.707w.
        float t = Mth.m_14036_((Util.m_137550_() - openedAt) / (float) COVER_MS, 0F, 1F);
        if (t >= 1F) {
            return;
        }
        float e = t * t * (3F - 2F * t); // smoothstep
        int cw = (int) (w * Math.cos(e * Math.PI / 2));
        // Below 2px the cover is skipped entirely.
        if (cw < 2) {
            return;
        }
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0F, 0F, 400F);
        frame(g, left, top, cw, h);                              // the closed cover, narrowing
        g.m_280509_(left, top, left + cw, top + h,
                (((int) (112F + 112F * e)) << 24) | 0x070B1C);   // the overlay grows opaque as it narrows
        // The seal is inset 5px on each side, so it needs more than 10px of width.
        if (cw > 12) {
            g.m_280637_(left + 5, top + 5, cw - 10, h - 10, GOLD); // thin gold seal rule
        }
        g.m_280509_(left + cw - 2, top + 2, left + cw, top + h - 2, 0xFFD8DEEC); // page edges standing proud
        g.m_280168_().m_85836_(); // the title scales with the cover so it never pokes past the board
        g.m_280168_().m_252880_(left + cw / 2F, top + h / 2F - 4F, 0F);
        // x scales by cw/w*2 and y stays at 2. At full width the title is doubled; the two pops
        // below undo the two pushes above.
        g.m_280168_().m_85841_(cw / (float) w * 2F, 2F, 1F);
        g.m_280653_(font, title, 0, 0, GOLD);
        g.m_280168_().m_85849_();
        g.m_280168_().m_85849_();
    }
}
