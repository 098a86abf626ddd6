// Stand-in for Arcane Framework, written for this project: base of codex screens; render draws the background then uiRender (widgets), and clicks and scrolls go through uiMouseClicked and uiMouseScrolled.
package dev.zendera.arcaneframework.codex.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class CodexBaseScreen extends Screen {
    protected CodexBaseScreen(Component title) {
        super(title);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        uiRender(g, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderTransparentBackground(g);
    }

    protected void renderTransparentBackground(GuiGraphics g) {
        g.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
    }

    protected void uiRender(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return uiMouseClicked(mouseX, mouseY, button);
    }

    protected boolean uiMouseClicked(double mouseX, double mouseY, int button) {
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        return uiMouseScrolled(mouseX, mouseY, 0, delta);
    }

    protected boolean uiMouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        return super.mouseScrolled(mouseX, mouseY, deltaY);
    }
}
