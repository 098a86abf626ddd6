// Stand-in for Arcane Framework, written for this project: an on/off switch that reports each change.
package dev.zendera.arcaneframework.codex.client.ui;

import java.util.function.Consumer;

import dev.zendera.arcaneframework.codex.client.CodexTheme;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class CodexToggle extends AbstractWidget {
    private final CodexTheme theme;
    private final Consumer<Boolean> onChange;
    private boolean value;

    public CodexToggle(int x, int y, boolean value, CodexTheme theme, Consumer<Boolean> onChange) {
        super(x, y, 24, 12, Component.m_237119_());
        this.value = value;
        this.theme = theme;
        this.onChange = onChange;
    }

    public boolean value() {
        return value;
    }

    @Override
    public void onClick(double x, double y) {
        value = !value;
        onChange.accept(value);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, value ? theme.link() : theme.well());
    }
}
