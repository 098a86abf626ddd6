// Stand-in for Minecraft, written for this project: the game window: a fixed GUI-scaled size and no real handle.
package com.mojang.blaze3d.platform;

public class Window {
    public int guiScaledWidth = 427, guiScaledHeight = 240;

    public long m_85439_() {
        return 0L;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
