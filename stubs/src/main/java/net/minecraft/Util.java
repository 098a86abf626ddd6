// Stand-in for Minecraft, written for this project: the millisecond clock.
package net.minecraft;

public final class Util {
    private Util() {
    }

    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }
}
