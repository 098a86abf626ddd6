/*
 * Builds the Almanac's night palette once, when the class loads. It passes the Codex dark preset's
 * values into a new CodexTheme wherever the Almanac keeps them, and literal ARGB colors wherever
 * it differs. NIGHT is the one shared instance.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.arcaneframework.codex.client.CodexTheme;

/**
 * The Almanac's night palette: {@link CodexTheme}'s dark preset with the Almanac's own colors
 * swapped in where it differs.
 */
final class AlmanacTheme {

    /**
     * Initialised with the class, so every caller shares this single instance.
     */
    static final CodexTheme NIGHT = build();

    private static CodexTheme build() {
        var dark = CodexTheme.DARK;
        // The arguments are positional, so their order must match the CodexTheme constructor
        // exactly. Each literal is an opaque ARGB color (alpha FF), and each dark call keeps the
        // preset's value for that slot.
        return new CodexTheme(
                dark.frame(),
                0xFF8A6D2B,
                0xFF1C1630,
                dark.spineShadow(),

                0xFFE6C06A,
                0xFFECE3C8,
                0xFF9D92B8,
                0xFF8A6D2B,

                0xFF8FA6FF,
                dark.linkHover(),
                0xFF2D2350,
                0xFF241B40,
                0xFF261D40,
                0xFF8A6D2B,
                0xFF2D2350,
                0xFFE6C06A,
                0xFF261D40,
                0xFF4A3D6E,
                dark.slotBorder(),
                dark.scrollTrack(),
                0xFF8A6D2B,
                dark.ribbon(),
                dark.error(),

                0xFF08050F,
                0xFF0E0A1C,
                0xFF1E1736,
                0xFF14102A,
                0xFF8A6D2B,
                dark.tealDark(),
                dark.wine(),
                dark.wineLight(),
                0xFF5E5280,
                dark.btnTop(),
                dark.btnBottom(),
                0xFF3A2F5C,
                0xFF241B40);
    }

    private AlmanacTheme() {}
}
