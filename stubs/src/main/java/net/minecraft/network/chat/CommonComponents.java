// Stand-in for Minecraft, written for this project: shared components.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component f_237098_ = Component.m_237119_();

    private CommonComponents() {
    }
}
