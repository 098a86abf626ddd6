/*
 * Ordered saddle tiers whose ordinals are the value sent in SaddleSyncPayload, so the declaration
 * order fixes both the synced ids and the allowsHostile threshold. CODEC and m_7912_ both use the
 * lowercased constant name.
 */
package dev.zendera.artificersalmanac.saddle;

import com.mojang.serialization.Codec;

import dev.zendera.artificersalmanac.config.AlmanacConfig;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum SaddleTier implements StringRepresentable {
    /** No saddle. */
    NONE,
    MANASTEEL,
    MANALITE,
    ARCANE,
    MYTHIC;

    public static final Codec<SaddleTier> CODEC = StringRepresentable.m_216439_(SaddleTier::values);

    /**
     * MANALITE, ARCANE and MYTHIC pass this check; reordering the constants would change which
     * tiers do.
     */
    public boolean allowsHostile() {
        return ordinal() >= MANALITE.ordinal();
    }

    public boolean allowsBoss() {
        return this == MYTHIC;
    }

    /** Highest max health of a hostile this tier may saddle; only Manalite is capped. */
    public float healthCap() {
        // Every tier except MANALITE returns Float.MAX_VALUE, so the health check in
        // SaddleRiding.refusal places no limit on those tiers.
        return this == MANALITE
                ? AlmanacConfig.get(AlmanacConfig.SADDLE_T2_HEALTH) : Float.MAX_VALUE;
    }

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
