/*
 * Pairs a condition id with a spell id and a level. The codec lets level default to 1 when it is
 * absent; PartData holds at most one of these per part.
 */
package dev.zendera.artificersalmanac.part;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

public record Contingency(ResourceLocation condition, ResourceLocation spell, int level) {

    public static final Codec<Contingency> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.f_135803_.fieldOf("condition").forGetter(Contingency::condition),
            ResourceLocation.f_135803_.fieldOf("spell").forGetter(Contingency::spell),
            Codec.INT.optionalFieldOf("level", 1).forGetter(Contingency::level)
    ).apply(i, Contingency::new));
}
