// Stand-in for Minecraft, written for this project: key kinds and keys as plain values (GLFW codes), and the sets of keys and mouse buttons a host holds down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    public static final Set<Integer> HELD = new HashSet<>(), MOUSE_HELD = new HashSet<>();
    public static final Key f_84822_ = new Key(Type.KEYSYM, -1);

    private InputConstants() {}

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public record Key(Type type, int value) {
        public int m_84873_() {
            return value;
        }
    }
}
