/*
 * Keeps saddle tiers per numeric entity id, filled from synced tier ordinals. put clamps the
 * ordinal and stores NONE as absence, so get returns NONE for unknown ids.
 */
package dev.zendera.artificersalmanac.saddle;

import java.util.HashMap;
import java.util.Map;

public final class ClientSaddles {
    private static final Map<Integer, SaddleTier> TIERS = new HashMap<>();

    private ClientSaddles() { }

    public static void put(int entity, int tier) {
        // Clamps into the enum range: an ordinal of 7 becomes MYTHIC and -2 becomes NONE.
        SaddleTier t = SaddleTier.values()[Math.max(0, Math.min(SaddleTier.values().length - 1, tier))];
        if (t == SaddleTier.NONE) TIERS.remove(entity);
        else TIERS.put(entity, t);
    }

    public static SaddleTier get(int entity) {
        return TIERS.getOrDefault(entity, SaddleTier.NONE);
    }
}
