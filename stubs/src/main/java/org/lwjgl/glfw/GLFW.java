// Stand-in for LWJGL (GLFW), written for this project: the key and mouse constants the mod uses, and the mouse button state read from the host's held buttons (no window or native part here).
package org.lwjgl.glfw;

import com.mojang.blaze3d.platform.InputConstants;

public final class GLFW {
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_KEY_J = 74, GLFW_KEY_K = 75;

    private GLFW() {}

    // GLFW_PRESS while the host holds the button down, else released (0); the window handle plays no part.
    public static int glfwGetMouseButton(long window, int button) {
        return InputConstants.MOUSE_HELD.contains(button) ? GLFW_PRESS : 0;
    }
}
