package dev.zendera.artificersalmanac.infusion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;

/**
 * The record on a charged or infused item: its aspect (an Irons Spellbooks
 * school id, or {@code ""} for a charge with no school behind it), how much
 * charge is left, its resonance, and the xp gathered from drained charge.
 *
 * @param aspect    school id, or empty when neutral
 * @param charge    mana stored in the item
 * @param resonance resonance bonus, 0 when absent
 * @param xp        charge drained from the item so far
 */
public record InfusionData(String aspect, int charge, int resonance, int xp) {
    /**
     * What items without an infusion component read as.
     */
    public static final InfusionData NONE = new InfusionData("", 0, 0, 0);

    /**
     * Every field is optional with defaults matching NONE, so partial data still decodes.
     */
    public static final Codec<InfusionData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("aspect", "").forGetter(InfusionData::aspect),
            Codec.INT.optionalFieldOf("charge", 0).forGetter(InfusionData::charge),
            Codec.INT.optionalFieldOf("resonance", 0).forGetter(InfusionData::resonance),
            Codec.INT.optionalFieldOf("xp", 0).forGetter(InfusionData::xp)
    ).apply(i, InfusionData::new));

    /**
     * Field order must match the record's constructor.
     */
    public static final StreamCodec<ByteBuf, InfusionData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, InfusionData::aspect,
            ByteBufCodecs.VAR_INT, InfusionData::charge,
            ByteBufCodecs.VAR_INT, InfusionData::resonance,
            ByteBufCodecs.VAR_INT, InfusionData::xp,
            InfusionData::new);

    /** No school behind this item. */
    public boolean neutral() {
        // NONE and manalite-shard infusions are both neutral.
        return aspect.isEmpty();
    }

    public InfusionData withCharge(int newCharge) {
        // Charge never goes below 0: withCharge(-5) stores 0.
        return new InfusionData(aspect, Math.max(0, newCharge), resonance, xp);
    }

    public InfusionData withAspect(String newAspect) {
        return new InfusionData(newAspect, charge, resonance, xp);
    }

    public InfusionData withResonance(int newResonance) {
        return new InfusionData(aspect, charge, newResonance, xp);
    }

    public InfusionData addXp(int amount) {
        return new InfusionData(aspect, charge, resonance, xp + amount);
    }
}
