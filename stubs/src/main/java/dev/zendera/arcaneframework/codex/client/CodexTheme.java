// Stand-in for Arcane Framework, written for this project: a codex colour palette (ARGB), with the dark preset.
package dev.zendera.arcaneframework.codex.client;

public record CodexTheme(int frame, int spine, int spineInner, int spineShadow,
                         int title, int text, int muted, int dim,
                         int link, int linkHover, int rowSelected, int rowHover, int pageBg, int rule, int barTrack, int barFill,
                         int well, int slotBg, int slotBorder, int scrollTrack, int scrollThumb, int ribbon, int error,
                         int skyTop, int skyBottom, int panel, int panelEdge, int accent, int tealDark, int wine, int wineLight,
                         int violet, int btnTop, int btnBottom, int btnHoverTop, int btnHoverBottom) {
    public static final CodexTheme DARK = new CodexTheme(0xFF3A3F4A, 0xFF6B5A3A, 0xFF1A1C22, 0xFF0C0D10,
            0xFFE8C878, 0xFFE6E6EA, 0xFFA0A4B0, 0xFF6C707C,
            0xFF7FA8FF, 0xFFB0C8FF, 0xFF2E3440, 0xFF262B35, 0xFF1C1F26, 0xFF4A4F5C, 0xFF15171C, 0xFF8AB060,
            0xFF14161B, 0xFF2A2E38, 0xFF3C414D, 0xFF1A1C22, 0xFF5A606E, 0xFFA03030, 0xFFE05050,
            0xFF08090C, 0xFF10121A, 0xFF1E222A, 0xFF2C313C, 0xFF6B5A3A, 0xFF1E4A48, 0xFF5A1E2E, 0xFF8A3A4E,
            0xFF4A3E70, 0xFF3A404C, 0xFF23272F, 0xFF4A5160, 0xFF2E333D);
}
