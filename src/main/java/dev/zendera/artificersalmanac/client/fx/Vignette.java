package dev.zendera.artificersalmanac.client.fx;

import dev.zendera.artificersalmanac.port.DeltaTracker;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.fml.common.Mod;

/**
 * Screen wash: a colour vignette that ramps in over 150 ms and fades out over
 * the rest of 2.2 s, with the alpha following the square of that ramp.
 * Rendered as GUI quads below the hotbar.
 */
@Mod.EventBusSubscriber(modid = "artificers_almanac", value = Dist.CLIENT)
public final class Vignette {
    /**
     * Both are compared against Util.m_137550_, the same clock that flash stamps.
     */
    private static final long IN = 150, TOTAL = 2200; // ms
    private static int colour;
    private static float strength;
    /**
     * Starting a full TOTAL in the past keeps render silent until the first flash.
     */
    private static long start = -TOTAL;

    private Vignette() {}

    public static void flash(int rgb, float s) {
        colour = rgb & 0xFFFFFF;
        // Clamped to 0.1..1, so even a zero request still flashes faintly.
        strength = Math.max(0.1f, Math.min(1f, s));
        start = Util.m_137550_();
    }

    public static void onLayers(RegisterGuiOverlaysEvent e) {
        e.registerBelow(VanillaGuiOverlay.HOTBAR.id(), "vignette",
                (gui, g, pt, w, h) -> render(g, new DeltaTracker(pt)));
    }

    static void render(GuiGraphics g, DeltaTracker delta) {
        long age = Util.m_137550_() - start;
        if (age >= TOTAL) return;
        // Linear ramp in, linear ramp out, then squared.
        float k = age < IN
                ? (float) age / IN
                : 1f - (float) (age - IN) / (TOTAL - IN);
        // Example: at 1175 ms k is 0.5 before squaring and 0.25 after.
        k = k * k;
        // Peak alpha is 144 of 255 at full strength. For example, strength 0.5 at the peak gives
        // 72.
        int edge = (int) (144f * strength * k);
        if (edge <= 2) return;
        int w = g.m_280182_(), h = g.m_280206_();
        // Bands are a quarter of the shorter side, never under 24 px.
        int depth = Math.max(24, Math.min(w, h) / 4);
        int solid = (edge << 24) | colour;
        // Same colour with zero alpha, so the gradient fades only in alpha.
        int clear = colour; // alpha 0
        // Top and bottom bands…
        g.m_280024_(0, 0, w, depth, solid, clear);
        g.m_280024_(0, h - depth, w, h, clear, solid);
        // …and left/right bands.
        int steps = 24;
        for (int i = 0; i < steps; i++) {
            // 24 stepped columns make a horizontal gradient, from edge alpha at the border down to
            // edge/24 at full depth.
            int a = (int) (edge * (1f - (float) i / steps));
            int x0 = depth * i / steps, x1 = depth * (i + 1) / steps;
            g.m_280509_(x0, 0, x1, h, (a << 24) | colour);
            g.m_280509_(w - x1, 0, w - x0, h, (a << 24) | colour);
        }
    }
}
