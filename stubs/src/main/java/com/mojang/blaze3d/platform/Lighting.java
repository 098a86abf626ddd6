// Stand-in for Minecraft, written for this project: lighting setup calls that do nothing here.
package com.mojang.blaze3d.platform;

public final class Lighting {
    private Lighting() {}

    public static void m_166384_() {}

    public static void m_84931_() {}
}
