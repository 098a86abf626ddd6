package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.compat.Atlas;
import dev.zendera.artificersalmanac.port.DeltaTracker;
import dev.zendera.artificersalmanac.port.Sprites;

import io.redspace.ironsspellbooks.config.ClientConfigs;
import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/**
 * Draws the current debt as a row of orbs when one has a place on screen,
 * otherwise as a thin bar placed with the mana bar's anchor and offsets.
 * Draws nothing when the GUI is hidden or there is no debt.
 */
public final class DebtOverlay {

    private static final ResourceLocation FULL = new ResourceLocation("artificers_almanac", "debt_orb_full");
    private static final ResourceLocation HALF = new ResourceLocation("artificers_almanac", "debt_orb_half");

    private DebtOverlay() {}

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null) return;
        // Both values must be positive, which also keeps a zero maxDebt out of the division on the
        // next lines.
        if (ClientState.debt <= 0 || ClientState.maxDebt <= 0) return;

        int w = g.m_280182_(), h = g.m_280206_();
        // Capped at 1 so debt above maxDebt draws as full rather than overflowing, e.g. debt 30 of
        // max 20 gives 1.
        float frac = Math.min(1, ClientState.debt / ClientState.maxDebt);

        // Orb row, when one has a place on screen.
        int orbsY = Atlas.manaOrbsY(h);
        // A negative orbsY means the orb row has no place; when orbs are drawn the bar is skipped
        // entirely.
        if (orbsY >= 0) { renderOrbs(g, w, orbsY, frac); return; }

        // Bar fallback: placed like the mana bar, filling from the left.
        ManaBarOverlay.Anchor anchor = ClientConfigs.MANA_BAR_ANCHOR.get();
        int x = barX(anchor, w) + ClientConfigs.MANA_BAR_X_OFFSET.get();
        // The Y offset is subtracted, so a positive configured offset moves the bar up.
        int y = barY(anchor, h, mc.f_91065_) - ClientConfigs.MANA_BAR_Y_OFFSET.get();
        int width = anchor == ManaBarOverlay.Anchor.XP ? 182 : 80;
        // The XP anchor uses a 182-wide bar inset 3; every other anchor uses 80 inset 9.
        int bx = x + (anchor == ManaBarOverlay.Anchor.XP ? 3 : 9);
        int by = y - 3;

        // The backdrop runs from by-1 to by+3, one pixel wider on every side than the 2-pixel
        // fill.
        g.m_280509_(bx - 1, by - 1, bx + width + 1, by + 3, 0xAA000000);
        g.m_280509_(bx, by, bx + (int) (width * frac), by + 2,
                frac > 0.66F ? 0xFFFF2222 : 0xFFB0204A);

        // Only the Hunger anchor reads rightHeight in barY, so only it raises rightHeight by the
        // backdrop's 4-pixel height. This runs after barY has read it.
        if (anchor == ManaBarOverlay.Anchor.Hunger) {
            ((ForgeGui) mc.f_91065_).rightHeight += 4;
        }
    }

    /** Ten orbs ending at the hotbar's right edge; each one is two units, full or half. */
    private static void renderOrbs(GuiGraphics g, int w, int y, float frac) {
        // With w = 320 this is 251.
        int right = w / 2 + 91;
        // Debt in half-orb units, 0 to 20: frac 0.55 gives 11, five full orbs and one half.
        int units = Math.round(frac * 20);
        for (int i = 0; i < 10; i++) {
            // Orb 9 starts at right-9 and each earlier orb sits 8 further left, so 9-wide sprites
            // overlap by one pixel.
            int x = right - (9 - i) * 8 - 9;
            // Orb i is full from 2i+2 units and half at exactly 2i+1; beyond the debt no sprite is
            // drawn.
            if (units >= i * 2 + 2) Sprites.blit(g, FULL, x, y, 9, 9);
            else if (units == i * 2 + 1) Sprites.blit(g, HALF, x, y, 9, 9);
        }
    }

    private static int barX(ManaBarOverlay.Anchor a, int w) {
        return switch (a) {
            case XP -> w / 2 - 91 - 3;
            case Hunger -> w / 2 - 49 + 50;
            case Center -> w / 2 - 49;
            case TopLeft, BottomLeft -> 20;
            // Any other anchor lands 118 pixels in from the right edge.
            default -> w - 20 - 98;
        };
    }

    private static int barY(ManaBarOverlay.Anchor a, int h, Gui gui) {
        var forge = (ForgeGui) gui;
        return switch (a) {
            case XP -> h - 32 + 3 - 7;
            // Hunger and Center read the current rightHeight and leftHeight, so the result depends
            // on what has changed them before this call.
            case Hunger -> h - (forge.rightHeight - 10 - 2) - 10;
            case Center -> h - 25 - 27 - 10 - (Math.max(forge.rightHeight, forge.leftHeight) - 49);
            case TopLeft, TopRight -> 20;
            default -> h - 20 - 21;
        };
    }
}
