package dev.zendera.artificersalmanac.ward;

import dev.zendera.artificersalmanac.config.AlmanacConfig;

import java.util.Locale;

/**
 * The kinds of ward. Each kind's radius is server-configured.
 */
public enum WardKind {
    /** Blocks spell-casting within its field. */
    NULLSTONE,
    /** Restores Mana to players within its radius — pays to keep flowing. */
    WELLSPRING,
    /** Reduces spell damage to living targets within its field, paying per hit. */
    AEGIS;

    public int radius() {
        // This switch expression is exhaustive, so a new kind won't compile until it gets a radius
        // here.
        return switch (this) {
            case NULLSTONE -> AlmanacConfig.get(AlmanacConfig.NULLSTONE_RADIUS);
            case WELLSPRING -> AlmanacConfig.get(AlmanacConfig.WELLSPRING_RADIUS);
            case AEGIS -> AlmanacConfig.get(AlmanacConfig.AEGIS_RADIUS);
        };
    }

    /** Lowercase name of this kind. */
    public String id() {
        // Locale.ROOT keeps the id the same under any default locale.
        return name().toLowerCase(Locale.ROOT);
    }
}
