// Stand-in for Minecraft, written for this project: input handling of a screen element; by default it takes nothing.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double x, double y, int button) {
        return false;
    }

    default boolean m_7933_(int key, int scan, int mods) {
        return false;
    }

    default boolean charTyped(char c, int mods) {
        return false;
    }

    default boolean mouseScrolled(double x, double y, double delta) {
        return false;
    }

    default boolean isMouseOver(double x, double y) {
        return false;
    }

    default void setFocused(boolean focused) {}

    default boolean m_93696_() {
        return false;
    }
}
