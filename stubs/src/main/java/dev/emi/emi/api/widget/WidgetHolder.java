// Stand-in for EMI, written for this project: collects the widgets of a recipe display.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.network.chat.Component;

public interface WidgetHolder {
    SlotWidget addSlot(EmiIngredient stack, int x, int y);

    void addText(Component text, int x, int y, int color, boolean shadow);

    void addTexture(EmiTexture texture, int x, int y);
}
