/*
 * Resolves a sprite id to an Info record and draws it with GuiGraphics. info() loads each id once
 * through load() and keeps the result in a static cache. load() gives a few vanilla button and
 * creative-tab ids fixed regions of older GUI textures, and reads scaling data from the sprite
 * texture's .mcmeta for every other id. blit() then chooses nine-slice, tile or stretch drawing
 * from the stored type, and the region overload offsets into the same texture. nineSlice and tile
 * both draw through repeat() and part(), which add the Info's u,v origin to each source offset.
 */
package dev.zendera.artificersalmanac.port;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Draws GUI sprites by sprite id, using hard-coded vanilla texture regions or the
 * sprite texture's .mcmeta scaling data (stretch, tile, nine_slice).
 */
public final class Sprites {
    private Sprites() {}

    // Gui positions refer to these textures directly (not the sprite atlas)
    private static final ResourceLocation WIDGETS = new ResourceLocation("textures/gui/widgets.png");
    private static final ResourceLocation CREATIVE_TABS = new ResourceLocation("textures/gui/container/creative_inventory/tabs.png");

    /** Rendering data of one GUI sprite (texture region + scaling type). */
    private record Info(ResourceLocation texture, String type, int width, int height,
                        int left, int top, int right, int bottom, int u, int v,
                        int textureWidth, int textureHeight) {}

    /**
     * Keyed by sprite id and filled lazily by info(); entries stay until clear() empties the whole
     * map.
     */
    private static final Map<ResourceLocation, Info> CACHE = new HashMap<>();

    /** Clears the cached sprite data. */
    public static void clear() {
        CACHE.clear();
    }

    /** Button sprites for the enabled/disabled and focused states. */
    public record WidgetSprites(ResourceLocation enabled, ResourceLocation disabled,
                                ResourceLocation enabledFocused, ResourceLocation disabledFocused) {

        /**
         * With two sprites the disabled state looks like the enabled one, and focus selects the
         * second sprite in either state.
         */
        public WidgetSprites(ResourceLocation enabled, ResourceLocation focused) {
            this(enabled, enabled, focused, focused);
        }

        /** The disabled button keeps its look -> same texture without focus. */
        public WidgetSprites(ResourceLocation enabled, ResourceLocation disabled, ResourceLocation focused) {
            this(enabled, disabled, focused, disabled);
        }

        public ResourceLocation get(boolean isEnabled, boolean focused) {
            if (isEnabled) return focused ? enabledFocused : enabled;
            return focused ? disabledFocused : disabled;
        }
    }

    private static Info info(ResourceLocation sprite) {
        // computeIfAbsent runs load() only for ids not yet cached, and a load that ends in the
        // stretch fallback is cached just the same.
        return CACHE.computeIfAbsent(sprite, Sprites::load);
    }

    // Known vanilla sprites map to fixed regions of the vanilla GUI textures
    private static Info load(ResourceLocation sprite) {
        if (sprite.m_135827_().equals("minecraft")) {
            switch (sprite.m_135815_()) {
                case "widget/button":
                    // The button is a 200×20 region at (0,66) of the 256×256 widgets texture, with
                    // 3-pixel borders for nine-slice drawing.
                    return new Info(WIDGETS, "nine_slice", 200, 20, 3, 3, 3, 3, 0, 66, 256, 256);
                case "widget/button_highlighted":
                    return new Info(WIDGETS, "nine_slice", 200, 20, 3, 3, 3, 3, 0, 86, 256, 256);
                case "widget/button_disabled":
                    return new Info(WIDGETS, "nine_slice", 200, 20, 1, 1, 1, 1, 0, 46, 256, 256);
                default: {
                    String tab = "container/creative_inventory/tab_top_";
                    String path = sprite.m_135815_();
                    if (path.startsWith(tab)) {
                        boolean selected = path.startsWith(tab + "selected_");
                        // The column is the number after the last underscore, counted from 1:
                        // tab_top_selected_3 gives column 2, so u = 52 and v = 32 select a 26×32
                        // cell, while unselected tabs use v = 0.
                        int column = Integer.parseInt(path.substring(path.lastIndexOf('_') + 1)) - 1;
                        return new Info(CREATIVE_TABS, "stretch", 26, 32, 0, 0, 0, 0,
                                column * 26, selected ? 32 : 0, 256, 256);
                    }
                }
            }
        }

        // Sprite texture: assets/<ns>/textures/gui/sprites/<path>.png
        ResourceLocation texture = new ResourceLocation(sprite.m_135827_(),
                "textures/gui/sprites/" + sprite.m_135815_() + ".png");

        // Defaults for a texture without .mcmeta: stretch type and zero sizes, which make blit()
        // draw the whole texture into the rectangle.
        String type = "stretch";
        int fw = 0;
        int fh = 0;
        int bl = 0;
        int bt = 0;
        int br = 0;
        int bb = 0;
        try {
            Optional<Resource> mcmeta = Minecraft.m_91087_().m_91098_()
                    .m_213713_(new ResourceLocation(texture.m_135827_(), texture.m_135815_() + ".mcmeta"));
            if (mcmeta.isPresent()) {
                try (Reader reader = mcmeta.get().m_215508_()) {
                    JsonObject scaling = JsonParser.parseReader(reader).getAsJsonObject()
                            .getAsJsonObject("gui").getAsJsonObject("scaling");
                    type = scaling.get("type").getAsString();
                    fw = scaling.has("width") ? scaling.get("width").getAsInt() : 0;
                    fh = scaling.has("height") ? scaling.get("height").getAsInt() : 0;
                    JsonElement border = scaling.get("border");
                    // border may be one number for all four sides or an object with left, top,
                    // right and bottom; when absent, every border stays 0.
                    if (border == null || !border.isJsonPrimitive()) {
                        if (border != null) {
                            JsonObject b = border.getAsJsonObject();
                            bl = b.get("left").getAsInt();
                            bt = b.get("top").getAsInt();
                            br = b.get("right").getAsInt();
                            bb = b.get("bottom").getAsInt();
                        }
                    } else {
                        bl = bt = br = bb = border.getAsInt();
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure, such as a missing gui or scaling object, falls back to
            // stretch; sizes or borders read before the failure are kept.
            type = "stretch";
        }
        // The sprite texture holds only this sprite, so u and v are 0 and the texture size equals
        // the declared width and height, which are 0 without an .mcmeta.
        return new Info(texture, type, fw, fh, bl, bt, br, bb, 0, 0, fw, fh);
    }

    /** Draws the sprite according to its scaling type into the w×h rectangle. */
    public static void blit(GuiGraphics g, ResourceLocation sprite, int x, int y, int w, int h) {
        // An empty or negative rectangle returns before the sprite is even loaded.
        if (w <= 0 || h <= 0) return;
        Info info = info(sprite);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        switch (info.type()) {
            case "nine_slice" -> nineSlice(g, info, x, y, w, h);
            case "tile" -> tile(g, info, x, y, w, h);
            default -> {
                // With a known size the Info region is scaled into w×h; with size 0 the region
                // (0,0,w,h) of a texture taken as w×h is drawn, which is the whole texture
                // stretched.
                if (info.width() > 0 && info.textureWidth() > 0) {
                    g.m_280411_(info.texture(), x, y, w, h,
                            info.u(), info.v(), info.width(), info.height(),
                            info.textureWidth(), info.textureHeight());
                } else {
                    g.m_280411_(info.texture(), x, y, w, h, 0, 0, w, h, w, h);
                }
            }
        }
        RenderSystem.disableBlend();
    }

    /** Draws the w×h region at (u,v) of the sprite; without known size the texture is taken as spriteW×spriteH. */
    public static void blit(GuiGraphics g, ResourceLocation sprite, int spriteW, int spriteH,
                            int u, int v, int x, int y, int w, int h) {
        Info info = info(sprite);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // u and v are offsets from the Info origin, so for the widget button u = 10, v = 0 reads
        // from (10,66) of the widgets texture.
        if (info.textureWidth() > 0) {
            g.m_280411_(info.texture(), x, y, w, h, info.u() + u, info.v() + v, w, h,
                    info.textureWidth(), info.textureHeight());
        } else {
            g.m_280411_(info.texture(), x, y, w, h, u, v, w, h, spriteW, spriteH);
        }
        RenderSystem.disableBlend();
    }

    private static void part(GuiGraphics g, Info info, int x, int y, int w, int h, int u, int v, int uw, int vh) {
        // Zero-size pieces are skipped; this happens when a border or the center is 0 wide, or
        // when a capped border shrinks to 0.
        if (w <= 0 || h <= 0 || uw <= 0 || vh <= 0) return;
        g.m_280411_(info.texture(), x, y, w, h, info.u() + u, info.v() + v, uw, vh,
                info.textureWidth(), info.textureHeight());
    }

    /** Fills (x,y,w,h) with a u,v,uw,vh sprite region repeated at 1:1 pixel scale (last tile truncated). */
    private static void repeat(GuiGraphics g, Info info, int x, int y, int w, int h,
                               int u, int v, int uw, int vh) {
        if (uw <= 0 || vh <= 0) return;
        // Steps by one source tile; the last column and row are cut to what remains, e.g. w = 50
        // and uw = 20 draw widths 20, 20 and 10, each from the left part of the source.
        for (int dx = 0; dx < w; dx += uw) {
            int cw = Math.min(uw, w - dx);
            for (int dy = 0; dy < h; dy += vh) {
                int ch = Math.min(vh, h - dy);
                part(g, info, x + dx, y + dy, cw, ch, u, v, cw, ch);
            }
        }
    }

    /** Tiles the whole sprite at 1:1 scale over the rectangle. */
    private static void tile(GuiGraphics g, Info info, int x, int y, int w, int h) {
        repeat(g, info, x, y, w, h, 0, 0, info.width(), info.height());
    }

    /** Nine-slice - corners stay, edges and center repeat (borders capped at half the rectangle). */
    private static void nineSlice(GuiGraphics g, Info info, int x, int y, int w, int h) {
        // Borders are capped at half the target so opposite corners never overlap; the 3-pixel
        // button drawn 4 pixels wide gets l = r = 2.
        int l = Math.min(info.left(), w / 2), r = Math.min(info.right(), w / 2);
        int t = Math.min(info.top(), h / 2), b = Math.min(info.bottom(), h / 2);
        int sw = info.width(), sh = info.height();
        // cw and ch use the uncapped borders to size the source center, iw and ih use the capped
        // ones to size the target center; the 200×20 button drawn at 100×20 gives cw 194, ch 14,
        // iw 94, ih 14.
        int cw = sw - info.left() - info.right(), ch = sh - info.top() - info.bottom();
        int iw = w - l - r, ih = h - t - b;
        // corners 1:1 (+visually trimmed for shrunken slots)
        part(g, info, x, y, l, t, 0, 0, l, t);
        // Right and bottom corners read from sw - r and sh - b, so a capped corner keeps the
        // sprite's outer pixels.
        part(g, info, x + w - r, y, r, t, sw - r, 0, r, t);
        part(g, info, x, y + h - b, l, b, 0, sh - b, l, b);
        part(g, info, x + w - r, y + h - b, r, b, sw - r, sh - b, r, b);
        // edges/center repeated at 1:1 -> no stretching at larger coordinates
        repeat(g, info, x + l, y, iw, t, info.left(), 0, cw, t);
        repeat(g, info, x + l, y + h - b, iw, b, info.left(), sh - b, cw, b);
        repeat(g, info, x, y + t, l, ih, 0, info.top(), l, ch);
        repeat(g, info, x + w - r, y + t, r, ih, sw - r, info.top(), r, ch);
        // The center repeats in both directions; the 194×14 source center fills a 94×14 target as
        // one cut tile.
        repeat(g, info, x + l, y + t, iw, ih, info.left(), info.top(), cw, ch);
    }
}
