// Stand-in for Minecraft, written for this project: a toast notification drawn by the toast component until it hides.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    Visibility m_7172_(GuiGraphics g, ToastComponent toasts, long ms);

    default int m_7828_() {
        return 160;
    }

    default int m_94899_() {
        return 32;
    }

    enum Visibility { SHOW, HIDE }
}
