// Stand-in for Minecraft, written for this project: GUI drawing calls that draw nothing; keeps the pose stack, colour, the text drawn, a count of the filled rectangles and the last tooltip shown with its image component (running Forge's tooltip colour event and the image).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;
    public List<Component> tooltip;
    public ClientTooltipComponent tooltipImage;
    // The text drawn through this GuiGraphics, in order, where each was drawn ({x, y}), and how many rectangles were
    // filled (plain fills and gradients).
    public final List<String> texts = new ArrayList<>();
    public final List<int[]> textAt = new ArrayList<>();
    public int fills;
    public int tooltipBackground, tooltipBorderStart, tooltipBorderEnd;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.minecraft = minecraft;
        this.buffers = buffers;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return buffers;
    }

    public int m_280182_() {
        return minecraft.m_91268_().getGuiScaledWidth();
    }

    public int m_280206_() {
        return minecraft.m_91268_().getGuiScaledHeight();
    }

    public void m_280262_() {}

    public void m_280246_(float r, float g, float b, float a) {}

    public void m_280588_(int x1, int y1, int x2, int y2) {}

    public void m_280618_() {}

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int from, int to) {
        fills++;
    }

    /**
     * Draws nothing and leaves fills unchanged, though Minecraft draws an outline as four fills.
     */
    public void m_280637_(int x, int y, int w, int h, int color) {}

    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {}

    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) {}

    public void m_280480_(ItemStack stack, int x, int y) {}

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        textAt.add(new int[] {x, y});
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
        textAt.add(new int[] {x, y});
        return x + font.m_92852_(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        texts.add(text.text());
        textAt.add(new int[] {x, y});
        return x + font.width(text);
    }

    /**
     * Records x as passed, unlike Minecraft, which centres the text on x by starting it half its
     * width to the left.
     */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
        textAt.add(new int[] {x, y});
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        m_280666_(font, List.of(text), x, y);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        renderTooltip(font, lines, Optional.empty(), ItemStack.f_41583_, x, y);
    }

    /**
     * Posts only the colour event, not Forge's Pre event that can cancel or move the tooltip, and
     * renders the image at the given x and y rather than below the offset text lines.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, ItemStack stack, int x, int y) {
        tooltip = new ArrayList<>(lines);
        RenderTooltipEvent.Color e = new RenderTooltipEvent.Color(stack, 0xF0100010, 0x505000FF, 0x5028007F);
        MinecraftForge.EVENT_BUS.post(e);
        tooltipBackground = e.getBackgroundStart();
        tooltipBorderStart = e.getBorderStart();
        tooltipBorderEnd = e.getBorderEnd();
        tooltipImage = image.map(RegisterClientTooltipComponentFactoriesEvent::create).orElse(null);
        Optional.ofNullable(tooltipImage).ifPresent(c -> {
            c.m_142069_(font);
            c.m_142103_();
            c.m_183452_(font, x, y, this);
        });
    }
}
