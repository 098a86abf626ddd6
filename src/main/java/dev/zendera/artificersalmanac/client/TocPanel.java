package dev.zendera.artificersalmanac.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * The scrollable table of contents of the book screen. Entries can start a
 * group, shown as a labelled rule, or as a thin line in compact mode.
 */
final class TocPanel {

    private static final int ROW = 18;
    private static final int HEAD = 18;
    private static final int GOLD = 0xFFE3B341;
    private static final int TEXT = 0xFFE2E8F6;
    private static final int DIM = 0xFF8E9CC2;
    private static final int LINE = 0xFF4A66AC;
    private static final int SELECTED = 0xFF233B7A;
    private static final int HOVER = 0xFF1B2D60;

    record Entry(Component name, ResourceLocation icon, @Nullable Component group) {}

    private final List<Entry> entries;

    private int x, y, w, h;
    private int scroll;
    private boolean compact;

    TocPanel(List<Entry> entries) {
        this.entries = entries;
    }

    /** In compact mode only the icons are drawn, and the hovered name goes to a tooltip. */
    void layout(int x, int y, int w, int h, boolean compact) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.compact = compact;
        // A new height or mode changes the content height, so the old offset is clamped again.
        this.scroll = Mth.m_14045_(this.scroll, 0, maxScroll());
    }

    /**
     * Where an entry sits, counting every group rule above it: in compact mode a
     * rule is a thin line, and none above the first entry, which is why this
     * cannot be {@code i * ROW}.
     */
    private int rowTop(int i) {
        // Each entry's own group rule lies above its row, so it is counted too. With groups on
        // entries 0 and 2, rowTop(2) is 18 + 18 + 18 + 18 = 72 in normal mode and 0 + 18 + 18 + 7
        // = 43 in compact mode.
        int t = 0;
        for (int k = 0; k <= i; k++) {
            if (entries.get(k).group() != null) {
                t += compact ? (k == 0 ? 0 : 7) : HEAD;
            }
            if (k < i) {
                t += ROW;
            }
        }
        return t;
    }

    private int content() {
        // Content ends at the bottom of the last row. An empty list has no content and cannot
        // scroll.
        return entries.isEmpty() ? 0 : rowTop(entries.size() - 1) + ROW;
    }

    private int maxScroll() {
        return Math.max(0, content() - this.h);
    }

    boolean scroll(double mx, double my, double dy) {
        if (mx < this.x || mx >= this.x + this.w || my < this.y || my >= this.y + this.h) {
            return false;
        }
        // Only the sign of the wheel delta counts. Each step moves two rows (36 pixels), and a
        // positive delta scrolls up.
        this.scroll = Mth.m_14045_(this.scroll - (int) Math.signum(dy) * ROW * 2, 0, maxScroll());
        return true;
    }

    /** The entry under the pointer, or -1. */
    int at(double mx, double my) {
        if (mx < this.x || mx >= this.x + this.w || my < this.y || my >= this.y + this.h) {
            return -1;
        }
        for (int i = 0; i < entries.size(); i++) {
            int ry = this.y + rowTop(i) - this.scroll;
            // A pointer over a group rule, between rows, matches no entry.
            if (my >= ry && my < ry + ROW) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws the list and returns the hovered entry's name to show as a tooltip
     * in compact mode, otherwise null.
     */
    @Nullable Component render(GuiGraphics g, Font font, int selected, int mx, int my) {
        int hover = at(mx, my);
        // The area starts 4 left of the panel so the selection bar drawn from x - 3 stays inside
        // it.
        g.m_280588_(this.x - 4, this.y, this.x + this.w, this.y + this.h);
        for (int i = 0; i < entries.size(); i++) {
            var e = entries.get(i);
            int ry = this.y + rowTop(i) - this.scroll;
            // A margin of one row keeps partly visible rows drawn, along with the group rule above
            // them.
            if (ry + ROW < this.y || ry - ROW > this.y + this.h) {
                continue;
            }
            if (e.group() != null) {
                if (compact) {
                    // Compact mode marks a group with an unlabelled line only.
                    if (i > 0) {
                        g.m_280509_(this.x + 3, ry - 4, this.x + this.w - 3, ry - 3, LINE);
                    }
                } else {
                    int hy = ry - HEAD + 5;
                    g.m_280614_(font, e.group(), this.x + 3, hy, GOLD, false);
                    int lx = this.x + 3 + font.m_92852_(e.group()) + 5;
                    g.m_280509_(lx, hy + 4, this.x + this.w - 3, hy + 5, 0xFF7A6A3A);
                }
            }
            boolean open = i == selected;
            if (open) {
                g.m_280509_(this.x + 2, ry, this.x + this.w - 2, ry + ROW, SELECTED);
                g.m_280509_(this.x - 3, ry - 1, this.x + 1, ry + ROW + 1, GOLD);
            } else if (i == hover) {
                g.m_280509_(this.x + 2, ry, this.x + this.w - 2, ry + ROW, HOVER);
            }
            if (!open && i != hover) {
                // Icons that are neither selected nor hovered are dimmed.
                RenderSystem.setShaderColor(0.8f, 0.8f, 0.85f, 1.0f);
            }
            g.m_280163_(e.icon(), this.compact ? this.x + (this.w - 16) / 2 : this.x + 5, ry + 1,
                    0, 0, 16, 16, 16, 16);
            // The colour is reset after every icon so the tint never carries into the text or
            // later drawing.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            if (!this.compact) {
                g.m_280614_(font, e.name(), this.x + 26, ry + 5,
                        open ? GOLD : (i == hover ? TEXT : DIM), false);
            }
        }
        g.m_280618_();

        // Marks that more entries lie below.
        if (this.scroll < maxScroll()) {
            g.m_280056_(font, "▼", this.x + this.w - 10, this.y + this.h - 9, GOLD, false);
        }
        // Only compact mode hides the names, so only it needs the tooltip.
        return this.compact && hover >= 0 ? entries.get(hover).name() : null;
    }
}
