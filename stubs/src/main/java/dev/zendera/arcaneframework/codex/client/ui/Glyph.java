// Stand-in for Arcane Framework, written for this project: small icons drawn in a colour.
package dev.zendera.arcaneframework.codex.client.ui;

import net.minecraft.client.gui.GuiGraphics;

public enum Glyph {
    BOOK_OPEN, BOOKS, GEAR, SPARK, PLUS;

    public int width() {
        return 9;
    }

    public int height() {
        return 9;
    }

    public void draw(GuiGraphics g, int x, int y, int scale, int color) {
        g.m_280509_(x, y, x + width() * scale, y + height() * scale, color);
    }
}
