// Stand-in for Arcane Framework, written for this project: background effects: sparks that a burst adds and each tick ages (nothing is drawn here beyond plain fills).
package dev.zendera.arcaneframework.codex.client.ui;

import java.util.ArrayList;
import java.util.List;

import dev.zendera.arcaneframework.codex.client.CodexTheme;
import dev.zendera.arcaneframework.codex.client.Rect;

import net.minecraft.client.gui.GuiGraphics;

public class CodexFx {
    private final CodexTheme theme;
    private final List<int[]> sparks = new ArrayList<>();
    private Rect area = new Rect(0, 0, 0, 0);

    public CodexFx(CodexTheme theme) {
        this.theme = theme;
    }

    public void tick(Rect area) {
        this.area = area;
        sparks.removeIf(s -> --s[2] <= 0);
    }

    public void burst(int x, int y) {
        sparks.add(new int[]{x, y, 20});
    }

    public int sparks() {
        return sparks.size();
    }

    public void drawBackground(GuiGraphics g) {
        g.m_280024_(area.x(), area.y(), area.right(), area.bottom(), theme.skyTop(), theme.skyBottom());
        for (int[] s : sparks) g.m_280509_(s[0], s[1], s[0] + 1, s[1] + 1, theme.accent());
    }

    public float panelAlpha() {
        return 0.94f;
    }

    public float wellAlpha() {
        return 0.85f;
    }
}
