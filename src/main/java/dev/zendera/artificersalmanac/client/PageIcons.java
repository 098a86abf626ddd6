package dev.zendera.artificersalmanac.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Resolves a page-icon string to a texture (cached). Icons are 12×12
 * textures drawn at their native size.
 *
 * <p>An icon ending in {@code .png} is a texture location; anything else
 * is not treated as a texture ({@link #isTexture}).</p>
 */
public final class PageIcons {

    public static final int SIZE = 12;

    private static final Map<String, ResourceLocation> CACHE = new HashMap<>();
    /**
     * Misses are cached as this marker because computeIfAbsent records nothing for a null result.
     * Without it a missing texture would be looked up on every draw. The identity compare below
     * keeps it distinct from any parsed location.
     */
    private static final ResourceLocation NONE =
            new ResourceLocation("artificers_almanac", "none");

    private PageIcons() {}

    /** The texture location of a page icon under {@code textures/gui/page/}. */
    public static String tex(String name) {
        // For example, tex("perk_dust") gives
        // "artificers_almanac:textures/gui/page/perk_dust.png".
        return "artificers_almanac:textures/gui/page/" + name + ".png";
    }

    public static boolean isTexture(String icon) {
        return icon != null && icon.endsWith(".png");
    }

    /** The cached texture for an icon, or {@code null} when it isn't a texture or the resource is missing. */
    public static ResourceLocation texture(String icon) {
        if (!isTexture(icon)) return null;
        ResourceLocation rl = CACHE.computeIfAbsent(icon, k -> {
            ResourceLocation parsed = ResourceLocation.m_135820_(k);
            return parsed != null && Minecraft.m_91087_().m_91098_().m_213713_(parsed).isPresent()
                    ? parsed : NONE;
        });
        return rl == NONE ? null : rl;
    }

    /** Drop the cache. */
    public static void reset() {
        // Cached misses stay until this runs, so a texture added later is only found after a
        // reset.
        CACHE.clear();
    }

    /** Draw a texture icon at the given position. Returns false when the icon has no texture. */
    public static boolean blit(GuiGraphics g, String icon, int x, int y) {
        ResourceLocation rl = texture(icon);
        if (rl == null) return false;
        // Draws the whole 12×12 texture at its native size.
        g.m_280163_(rl, x, y, 0, 0, SIZE, SIZE, SIZE, SIZE);
        return true;
    }
}
