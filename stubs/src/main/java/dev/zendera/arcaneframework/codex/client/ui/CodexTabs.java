// Stand-in for Arcane Framework, written for this project: a row of glyph tabs over a frame's top edge; a click on a tab selects it and reports its index.
package dev.zendera.arcaneframework.codex.client.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import dev.zendera.arcaneframework.codex.client.CodexTheme;
import dev.zendera.arcaneframework.codex.client.Rect;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class CodexTabs {
    public record Tab(Glyph glyph, Component tooltip) {}

    public static final int W = 22, H = 18;
    private final List<Tab> tabs;
    private final IntConsumer onSelect;
    private final List<Rect> rects = new ArrayList<>();
    private int selected;

    public CodexTabs(List<Tab> tabs, int selected, IntConsumer onSelect) {
        this.tabs = List.copyOf(tabs);
        this.selected = selected;
        this.onSelect = onSelect;
    }

    public void layout(Rect frame) {
        rects.clear();
        for (int i = 0; i < tabs.size(); i++) rects.add(new Rect(frame.x() + 6 + i * (W + 2), frame.y() - H, W, H));
    }

    public int selected() {
        return selected;
    }

    public void select(int index) {
        selected = index;
    }

    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0) return false;
        for (int i = 0; i < rects.size(); i++) {
            if (rects.get(i).contains(mx, my)) {
                selected = i;
                onSelect.accept(i);
                return true;
            }
        }
        return false;
    }

    public Component hoveredTooltip(int mx, int my) {
        for (int i = 0; i < rects.size(); i++) if (rects.get(i).contains(mx, my)) return tabs.get(i).tooltip();
        return null;
    }

    public void render(GuiGraphics g, CodexTheme t, int mx, int my) {
        for (int i = 0; i < rects.size(); i++) {
            Rect r = rects.get(i);
            g.m_280509_(r.x(), r.y(), r.right(), r.bottom(), i == selected ? t.pageBg() : t.well());
            Glyph glyph = tabs.get(i).glyph();
            glyph.draw(g, r.x() + (W - glyph.width()) / 2, r.y() + (H - glyph.height()) / 2, 1, i == selected ? t.title() : t.muted());
        }
    }
}
