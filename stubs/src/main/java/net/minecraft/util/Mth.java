// Stand-in for Minecraft, written for this project: clamping helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
}
