// Stand-in for Arcane Framework, written for this project: draws the codex window chrome: frame, header, footer and inset wells.
package dev.zendera.arcaneframework.codex.client.ui;

import dev.zendera.arcaneframework.codex.client.CodexTheme;
import dev.zendera.arcaneframework.codex.client.Rect;

import net.minecraft.client.gui.GuiGraphics;

public final class CodexFrame {
    public static final int BORDER = 4;

    private CodexFrame() {}

    public static Rect content(Rect frame) {
        return new Rect(frame.x() + BORDER, frame.y() + BORDER, Math.max(0, frame.w() - 2 * BORDER), Math.max(0, frame.h() - 2 * BORDER));
    }

    public static void window(GuiGraphics g, Rect r, CodexTheme t, float alpha) {
        g.m_280637_(r.x(), r.y(), r.w(), r.h(), t.frame());
        g.m_280509_(r.x() + 1, r.y() + 1, r.right() - 1, r.bottom() - 1, withAlpha(t.pageBg(), alpha));
    }

    public static void header(GuiGraphics g, Rect r, CodexTheme t) {
        g.m_280509_(r.x(), r.bottom() - 1, r.right(), r.bottom(), t.rule());
    }

    public static void footer(GuiGraphics g, Rect r, CodexTheme t) {
        g.m_280509_(r.x(), r.y(), r.right(), r.y() + 1, t.rule());
    }

    public static void inset(GuiGraphics g, Rect r, CodexTheme t, float alpha) {
        g.m_280509_(r.x(), r.y(), r.right(), r.bottom(), withAlpha(t.well(), alpha));
    }

    private static int withAlpha(int color, float alpha) {
        return (int) (Math.max(0, Math.min(1, alpha)) * 255) << 24 | color & 0xFFFFFF;
    }
}
