// Stand-in for Arcane Framework, written for this project: a row of labelled segments, one selected; clicking one selects it and reports its index.
package dev.zendera.arcaneframework.codex.client.ui;

import java.util.List;
import java.util.function.IntConsumer;

import dev.zendera.arcaneframework.codex.client.CodexTheme;
import dev.zendera.arcaneframework.codex.client.Rect;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class CodexSegmented extends AbstractWidget {
    private final List<Component> labels;
    private final CodexTheme theme;
    private final IntConsumer onSelect;
    private int selected;

    public CodexSegmented(Rect r, List<Component> labels, int selected, CodexTheme theme, IntConsumer onSelect) {
        super(r.x(), r.y(), r.w(), r.h(), Component.m_237119_());
        this.labels = List.copyOf(labels);
        this.selected = selected;
        this.theme = theme;
        this.onSelect = onSelect;
    }

    public int selected() {
        return selected;
    }

    public void select(int index) {
        selected = index;
    }

    @Override
    public void onClick(double x, double y) {
        if (labels.isEmpty()) return;
        selected = Math.min(labels.size() - 1, (int) ((x - m_252754_()) * labels.size() / f_93618_));
        onSelect.accept(selected);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int n = Math.max(1, labels.size());
        for (int i = 0; i < labels.size(); i++) {
            int x1 = m_252754_() + f_93618_ * i / n, x2 = m_252754_() + f_93618_ * (i + 1) / n;
            g.m_280509_(x1, m_252907_(), x2 - 1, m_252907_() + f_93619_, i == selected ? theme.rowSelected() : theme.well());
        }
    }
}
