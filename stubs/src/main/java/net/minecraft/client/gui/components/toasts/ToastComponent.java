// Stand-in for Minecraft, written for this project: keeps the shown toasts; render asks each for its visibility and drops hidden ones.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ToastComponent {
    private final Minecraft minecraft;
    private final List<Toast> toasts = new ArrayList<>();
    private final List<Long> shownAt = new ArrayList<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft m_94929_() {
        return minecraft;
    }

    public double m_264542_() {
        // Fixed at 1.0; Minecraft reads the notification display time option.
        return 1.0;
    }

    public void m_94922_(Toast toast) {
        // No queue here: Minecraft holds a toast until a slot frees.
        toasts.add(toast);
        shownAt.add(Util.m_137550_());
    }

    public List<Toast> toasts() {
        return toasts;
    }

    public void render(GuiGraphics g) {
        for (int i = toasts.size() - 1; i >= 0; i--) {
            if (toasts.get(i).m_7172_(g, this, Util.m_137550_() - shownAt.get(i)) == Toast.Visibility.HIDE) {
                toasts.remove(i);
                shownAt.remove(i);
            }
        }
    }
}
