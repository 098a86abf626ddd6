/*
 * Holds a hidden spell entry, with a codec for reading and writing it.
 */
package dev.zendera.artificersalmanac.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** A hidden spell entry: the spell id, its level and the modifier name. */
public record HiddenSpell(ResourceLocation spell, int level, String modifier) {
    /**
     * Only the spell id is required; a missing level decodes as 1 and a missing modifier as
     * "none".
     */
    public static final Codec<HiddenSpell> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.f_135803_.fieldOf("spell").forGetter(HiddenSpell::spell),
            Codec.INT.optionalFieldOf("level", 1).forGetter(HiddenSpell::level),
            Codec.STRING.optionalFieldOf("modifier", "none").forGetter(HiddenSpell::modifier)
    ).apply(i, HiddenSpell::new));
}
