// Stand-in for Arcane Framework, written for this project: clips drawing to a rectangle.
package dev.zendera.arcaneframework.codex.client.ui;

import net.minecraft.client.gui.GuiGraphics;

public final class Clip {
    private Clip() {}

    public static void enable(GuiGraphics g, int x1, int y1, int x2, int y2) {
        g.m_280588_(x1, y1, x2, y2);
    }
}
