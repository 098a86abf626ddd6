// Stand-in for Arcane Framework, written for this project: a themed button with its label drawn centred, that runs its action when clicked.
package dev.zendera.arcaneframework.codex.client.ui;

import dev.zendera.arcaneframework.codex.client.CodexTheme;
import dev.zendera.arcaneframework.codex.client.Rect;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class CodexButton extends AbstractWidget {
    public enum Kind { PRIMARY, SECONDARY }

    private final Kind kind;
    private final CodexTheme theme;
    private final Runnable onPress;

    public CodexButton(Rect r, Component message, Kind kind, CodexTheme theme, Runnable onPress) {
        super(r.x(), r.y(), r.w(), r.h(), message);
        this.kind = kind;
        this.theme = theme;
        this.onPress = onPress;
    }

    @Override
    public void onClick(double x, double y) {
        onPress.run();
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hot = m_274382_() && f_93623_;
        g.m_280024_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
                hot ? theme.btnHoverTop() : theme.btnTop(), hot ? theme.btnHoverBottom() : theme.btnBottom());
        if (kind == Kind.PRIMARY) g.m_280637_(m_252754_(), m_252907_(), f_93618_, f_93619_, theme.frame());
        g.m_280653_(net.minecraft.client.Minecraft.m_91087_().f_91062_, getMessage(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2,
                f_93623_ ? theme.text() : theme.muted());
    }
}
