package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.network.ToastPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;

/** Server → client toast: gold frame, group-coloured banner, text in the group hue. */
final class AlmanacToast implements Toast {
    /**
     * The accent is masked to its low 24 bits in m_7172_ so each use can set its own alpha byte.
     * The strip and text use it fully opaque, while the rings use a ramped alpha.
     */
    private static final int GOLD = 0xFFE3B341;
    private static final int GOLD_DARK = 0xFF8C6A28;
    private static final int COVER = 0xF00C1640;
    private static final long SHOW_MS = 5000L;

    private final ToastPayload payload;

    AlmanacToast(ToastPayload payload) {
        this.payload = payload;
    }

    @Override
    public Visibility m_7172_(GuiGraphics g, ToastComponent toasts, long ms) {
        Font font = toasts.m_94929_().f_91062_;
        int w = m_7828_();
        int h = m_94899_();
        int accent = payload.accent() & 0x00FFFFFF;
        g.m_280509_(1, 0, w - 1, h, COVER);
        g.m_280509_(0, 1, w, h - 1, COVER);
        g.m_280637_(1, 1, w - 2, h - 2, GOLD_DARK);
        g.m_280509_(2, 2, w - 2, 3, GOLD);
        g.m_280509_(2, 2, 5, h - 2, 0xFF000000 | accent);
        // Rings 12, 9, 6 and 3 are drawn largest first, so the smaller squares stack on top. Alpha
        // is (int)(48*(1-ring/13))+16, giving 19, 30, 41 and 52: the centre builds up the most
        // colour.
        for (int ring = 12; ring > 0; ring -= 3) {
            int a = (int) (48F * (1F - ring / 13F)) + 16;
            g.m_280509_(16 - ring, 16 - ring, 16 + ring, 16 + ring, (a << 24) | accent);
        }
        if (ms < 900L) { // a one-shot glint across the banner
            // The sweep runs from -20 at ms=0 to w+20 at ms=900. The 13-column glint therefore
            // enters and leaves past the edges. Its alpha runs from 80 at the centre column to 11
            // at dx=±6.
            int sweep = (int) (ms / 900F * (w + 40)) - 20;
            for (int dx = -6; dx <= 6; dx++) {
                int x = sweep + dx;
                if (x > 2 && x < w - 2) {
                    g.m_280509_(x, 3, x + 1, h - 2, (int) (80F * (1F - Math.abs(dx) / 7F)) << 24 | 0xFFFFFF);
                }
            }
        }
        g.m_280614_(font, Component.m_237115_("artificers_almanac.toast." + payload.kind()),
                30, 7, GOLD, false);
        g.m_280056_(font, font.m_92834_(payload.text().getString(), w - 36), 30, 18, 0xFF000000 | accent, false);
        if (!payload.icon().m_41619_()) {
            g.m_280480_(payload.icon(), 8, 8);
        }
        // The lifetime is SHOW_MS scaled by toasts.m_264542_(). The toast keeps drawing until ms
        // reaches that product.
        return ms >= SHOW_MS * toasts.m_264542_() ? Visibility.HIDE : Visibility.SHOW;
    }

    static void show(ToastPayload payload) {
        Minecraft.m_91087_().m_91300_().m_94922_(new AlmanacToast(payload));
    }
}
