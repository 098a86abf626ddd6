// Stand-in for Minecraft, written for this project: a screen sized by init, holding widgets (its own and those Forge's init event adds) that get its clicks, keys, typing and scrolls.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Routes input to widgets kept in render and input lists; Minecraft's Screen also keeps a
 * narration list, which this stub lacks.
 */
public abstract class Screen implements GuiEventListener, Renderable {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() {
        return f_96539_;
    }

    public static boolean m_96638_() {
        return InputConstants.HELD.contains(340) || InputConstants.HELD.contains(344);
    }

    public final void init(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        renderables.clear();
        children.clear();
        focused = null;
        m_7856_();
        // In Minecraft, Forge also posts a cancellable Init.Pre before the screen's own init; this
        // stub posts only Post.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, w -> {
            if (w instanceof Renderable r) renderables.add(r);
            children.add(w);
        }));
    }

    protected void m_7856_() {}

    public void m_274333_() {}

    public void removed() {}

    public void m_86600_() {}

    public boolean m_7043_() {
        return true;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169411_(GuiEventListener widget) {
        renderables.remove(widget);
        children.remove(widget);
        if (focused == widget) focused = null;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Empty here; Minecraft's version fills the screen's background.
     */
    public void m_280273_(GuiGraphics g) {}

    public GuiEventListener getFocused() {
        return focused;
    }

    public void setFocused(GuiEventListener child) {
        if (focused == child) return;
        if (focused != null) focused.setFocused(false);
        focused = child;
        if (child != null) child.setFocused(true);
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener c : List.copyOf(children)) {
            if (c.m_6375_(x, y, button)) {
                setFocused(c);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Escape always closes here; Minecraft first asks shouldCloseOnEsc and also moves focus on
        // Tab.
        if (key == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scan, mods);
    }

    @Override
    public boolean charTyped(char c, int mods) {
        return focused != null && focused.charTyped(c, mods);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double delta) {
        for (GuiEventListener c : List.copyOf(children)) if (c.isMouseOver(x, y) && c.mouseScrolled(x, y, delta)) return true;
        return false;
    }
}
