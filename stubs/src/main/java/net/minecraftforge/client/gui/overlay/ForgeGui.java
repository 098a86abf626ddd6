// Stand-in for Forge, written for this project: the HUD drawing the registered overlays in order, with the left/right height counters they share.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui extends Gui {
    private static final List<Map.Entry<ResourceLocation, IGuiOverlay>> OVERLAYS = new ArrayList<>();
    public int leftHeight = 39, rightHeight = 39;

    static {
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) OVERLAYS.add(Map.entry(o.id(), (gui, g, pt, w, h) -> {}));
    }

    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }

    public static List<Map.Entry<ResourceLocation, IGuiOverlay>> overlays() {
        return OVERLAYS;
    }

    public void render(GuiGraphics g, float partialTick) {
        leftHeight = rightHeight = 39;
        for (Map.Entry<ResourceLocation, IGuiOverlay> e : List.copyOf(OVERLAYS)) e.getValue().render(this, g, partialTick, g.m_280182_(), g.m_280206_());
    }
}
