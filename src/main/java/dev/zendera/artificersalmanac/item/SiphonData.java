/*
 * Holds a siphon's on/off flag, its stored spell charge and level, and the game time its cooldown
 * ends, with a codec for saving it; each with method returns a changed copy.
 */
package dev.zendera.artificersalmanac.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** State stored on a siphon item. */
public record SiphonData(boolean active, Optional<ResourceLocation> spell, int level,
                         long cooldownUntil) {

    /**
     * No spell means no charge; the codec defaults match these values, so a record with no fields
     * decodes equal to EMPTY.
     */
    public static final SiphonData EMPTY = new SiphonData(false, Optional.empty(), 0, 0);

    public static final Codec<SiphonData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("active", false).forGetter(SiphonData::active),
            ResourceLocation.f_135803_.optionalFieldOf("spell").forGetter(SiphonData::spell),
            Codec.INT.optionalFieldOf("level", 0).forGetter(SiphonData::level),
            Codec.LONG.optionalFieldOf("cooldown_until", 0L).forGetter(SiphonData::cooldownUntil)
    ).apply(i, SiphonData::new));

    public SiphonData withActive(boolean active) {
        return new SiphonData(active, spell, level, cooldownUntil);
    }

    public SiphonData withCharge(Optional<ResourceLocation> spell, int level) {
        // Replaces only spell and level; the active flag and cooldown are kept.
        return new SiphonData(active, spell, level, cooldownUntil);
    }

    /** Deactivates the siphon and sets when its cooldown ends; the charge is kept. */
    public SiphonData withCooldown(long until) {
        return new SiphonData(false, spell, level, until);
    }
}
