/*
 * Holds one affix already rolled onto a part: its id, exact stats, named effect amounts and a
 * cursed flag. It comes with a codec for storage and a name built from the id. PartFactory.bake
 * creates these, and PartData adds their stats and effects into the part's totals.
 */
package dev.zendera.artificersalmanac.part;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * A rolled affix on a part: stats and effects with their random ranges
 * already collapsed to exact values.
 */
public record Affix(ResourceLocation id, List<Stat> stats, Map<String, Float> effects, boolean cursed) {

    /**
     * Only id is required when decoding; stats, effects and cursed fall back to an empty list, an
     * empty map and false.
     */
    public static final Codec<Affix> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.f_135803_.fieldOf("id").forGetter(Affix::id),
            Stat.CODEC.listOf().optionalFieldOf("stats", List.of()).forGetter(Affix::stats),
            Codec.unboundedMap(Codec.STRING, Codec.FLOAT).optionalFieldOf("effects", Map.of()).forGetter(Affix::effects),
            Codec.BOOL.optionalFieldOf("cursed", false).forGetter(Affix::cursed)
    ).apply(i, Affix::new));

    public MutableComponent name() {
        return Component.m_237115_("affix." + id.m_135827_() + "." + id.m_135815_());
    }
}
