package dev.zendera.artificersalmanac.client;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Maps a spell's school to the 0–9 slot of the head plates: an exact style name
 * first, then the first style with a keyword contained in the school path.
 * A missing or unmatched school falls back to index 0.
 */
public final class HeadStyle {
    /** Style names by slot; slot 0 is the fallback. */
    private static final List<String> STYLES = List.of(
            "claw", "fire", "ice", "lightning", "holy",
            "ender", "blood", "nature", "evocation", "eldritch");

    /** Substrings of the school path each style answers to, by slot. */
    private static final List<List<String>> KEYWORDS = List.of(
            List.of(),
            List.of("fire", "flame", "pyro", "ember", "infern"),
            List.of("ice", "frost", "cryo", "hydro", "water", "aqua"),
            List.of("lightning", "storm", "thunder", "wind", "aero", "air"),
            List.of("holy", "radian", "light", "sun", "divine"),
            List.of("ender", "void", "cosmic", "space", "star", "unstable"),
            List.of("blood", "necro", "death", "gluttony"),
            List.of("nature", "earth", "life", "druid", "geo"),
            List.of("evocation", "arcane", "technomancy", "ritual", "rune"),
            List.of("eldritch", "shadow", "abyss", "dark", "sculk"));

    private HeadStyle() {}

    public static int index(Optional<ResourceLocation> school) {
        if (school.isEmpty()) return 0;
        String path = school.get().m_135815_();
        // An exact style name wins before keywords, and it is the only way to reach slot 0 as
        // "claw".
        int exact = STYLES.indexOf(path);
        if (exact >= 0) return exact;
        // Slot 0 has no keywords, so the search starts at 1. Earlier slots win on overlap:
        // "sunfire" gives 1 (fire) before "sun" is tried at 4.
        for (int i = 1; i < KEYWORDS.size(); i++) {
            for (String k : KEYWORDS.get(i)) if (path.contains(k)) return i;
        }
        return 0;
    }
}
