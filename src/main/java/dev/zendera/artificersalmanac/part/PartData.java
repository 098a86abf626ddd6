/*
 * Describes one staff part as an immutable record that is encoded with a codec and sent over
 * network buffers by two stream codecs built from it. Base stats are scaled by the rarity
 * multiplier, affix stats are added unscaled, and effects from the part and its affixes are summed
 * per key. Each with-method returns a new record that differs in one field, so PartFactory builds
 * parts by chaining them. Display names are assembled from the material, the part type, an
 * optional catalyst and the rarity color.
 */
package dev.zendera.artificersalmanac.part;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

/**
 * The state of one part: its source, material, rarity, stats, effects,
 * affixes, and an optional contingency and imbued spell.
 */
public record PartData(PartType type, Source source, ResourceLocation id, PartRarity rarity,
                       int color, String origin,
                       Optional<ResourceLocation> school, Optional<ResourceLocation> catalyst,
                       List<Stat> stats, Map<String, Float> effects, List<Affix> affixes,
                       Optional<Contingency> contingency,
                       Optional<ImbuedSpell> imbued) {

    /**
     * Each constant selects a branch in materialName. It is encoded in lowercase, and a missing
     * source decodes as MATERIAL.
     */
    public enum Source implements StringRepresentable {
        MATERIAL,  // forged from a material
        SALVAGED,  // id is an item's registry id
        LEGENDARY; // part of a legendary item

        public static final Codec<Source> CODEC = StringRepresentable.m_216439_(Source::values);

        @Override
        public String m_7912_() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * A spell imbued into a part, with its level.
     */
    public record ImbuedSpell(ResourceLocation spell, int level) {
        /**
         * Only spell is required; level defaults to 1.
         */
        public static final Codec<ImbuedSpell> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.fieldOf("spell").forGetter(ImbuedSpell::spell),
                Codec.INT.optionalFieldOf("level", 1).forGetter(ImbuedSpell::level)
        ).apply(i, ImbuedSpell::new));
    }

    /** Constructor for parts with no {@code ImbuedSpell}. */
    public PartData(PartType type, Source source, ResourceLocation id, PartRarity rarity,
                    int color, String origin, Optional<ResourceLocation> school,
                    Optional<ResourceLocation> catalyst, List<Stat> stats,
                    Map<String, Float> effects, List<Affix> affixes, Optional<Contingency> contingency) {
        // Passes an empty imbued spell, so a call with twelve arguments yields a part without one.
        this(type, source, id, rarity, color, origin, school, catalyst, stats, effects, affixes, contingency, Optional.empty());
    }

    /**
     * Only type and id are required. The defaults are MATERIAL source, COMMON rarity, color
     * 0xFFFFFF, origin minecraft, empty stats, effects and affixes, and absent school, catalyst,
     * contingency and imbued spell.
     */
    public static final Codec<PartData> CODEC = RecordCodecBuilder.create(i -> i.group(
            PartType.CODEC.fieldOf("type").forGetter(PartData::type),
            Source.CODEC.optionalFieldOf("source", Source.MATERIAL).forGetter(PartData::source),
            ResourceLocation.f_135803_.fieldOf("id").forGetter(PartData::id),
            PartRarity.CODEC.optionalFieldOf("rarity", PartRarity.COMMON).forGetter(PartData::rarity),
            Codec.INT.optionalFieldOf("color", 0xFFFFFF).forGetter(PartData::color),
            Codec.STRING.optionalFieldOf("origin", "minecraft").forGetter(PartData::origin),
            ResourceLocation.f_135803_.optionalFieldOf("school").forGetter(PartData::school),
            ResourceLocation.f_135803_.optionalFieldOf("catalyst").forGetter(PartData::catalyst),
            Stat.CODEC.listOf().optionalFieldOf("stats", List.of()).forGetter(PartData::stats),
            Codec.unboundedMap(Codec.STRING, Codec.FLOAT).optionalFieldOf("effects", Map.of()).forGetter(PartData::effects),
            Affix.CODEC.listOf().optionalFieldOf("affixes", List.of()).forGetter(PartData::affixes),
            Contingency.CODEC.optionalFieldOf("contingency").forGetter(PartData::contingency),
            PartData.ImbuedSpell.CODEC.optionalFieldOf("imbued").forGetter(PartData::imbued)
    ).apply(i, PartData::new));

    /**
     * Reuses CODEC for network buffers, so any field added to CODEC is also sent over the wire.
     */
    public static final StreamCodec<ByteBuf, PartData> STREAM_CODEC = ByteBufCodecs.fromCodec(PartData.CODEC);

    /** Stat multiplier given by the part's rarity. */
    public double multiplier() {
        return rarity.statMultiplier();
    }

    /** Base stats scaled by rarity, plus every affix's stats. */
    public List<Stat> effectiveStats() {
        List<Stat> out = new ArrayList<>();
        // Each base stat goes through Stat.scaled with the rarity multiplier. Affix stats are
        // added as stored, because PartFactory.bake already applied a half-strength rarity factor
        // when it rolled them.
        double m = multiplier();
        for (Stat s : stats) out.add(s.scaled(m));
        for (Affix a : affixes) out.addAll(a.stats());
        return out;
    }

    /** Merged effect map — part baseline plus every affix contribution. */
    public Map<String, Float> allEffects() {
        // Starts from a copy so the record's own map is not changed. Keys shared with affixes are
        // summed, so a base 0.1 plus an affix 0.05 gives 0.15.
        Map<String, Float> out = new HashMap<>(effects);
        for (Affix a : affixes) {
            a.effects().forEach((k, v) -> out.merge(k, v, Float::sum));
        }
        return out;
    }

    public boolean cursed() {
        // True if any affix is cursed; a part with no affixes is never cursed.
        return affixes.stream().anyMatch(Affix::cursed);
    }

    /** The name of the part's material, chosen by its source. */
    public MutableComponent materialName() {
        return switch (source) {
            case MATERIAL -> Component.m_237115_("material." + id.m_135827_() + "." + id.m_135815_());
            // A salvaged part takes its name from the registry entry for id. If id is not
            // registered, the raw id text is shown instead.
            case SALVAGED -> BuiltInRegistries.f_257033_.m_6612_(id)
                    .map(item -> item.m_41466_().m_6881_())
                    .orElse(Component.m_237113_(id.toString()));
            case LEGENDARY -> Component.m_237115_("legendary." + id.m_135827_() + "." + id.m_135815_());
        };
    }

    public MutableComponent displayName() {
        MutableComponent base = Component.m_237110_("part.artificers_almanac.name",
                materialName(), type.displayName());
        // With a catalyst, the plain name is wrapped in a second key that adds a catalyst name
        // keyed from the catalyst id.
        if (catalyst.isPresent()) {
            var c = catalyst.get();
            base = Component.m_237110_("part.artificers_almanac.name_catalyst",
                    base, Component.m_237115_("catalyst." + c.m_135827_() + "." + c.m_135815_()));
        }
        // The rarity color is applied last, to the outer component, so it also covers the catalyst
        // wording.
        return base.m_130940_(rarity.color());
    }

    /**
     * Keeps the affixes that were already rolled; only the multiplier that effectiveStats uses
     * changes.
     */
    public PartData withRarity(PartRarity r) {
        return new PartData(type, source, id, r, color, origin, school, catalyst, stats, effects, affixes, contingency, imbued);
    }

    public PartData withAffixes(List<Affix> a) {
        // Copies the given list, so later edits to the caller's list never reach the part.
        return new PartData(type, source, id, rarity, color, origin, school, catalyst, stats, effects, List.copyOf(a), contingency, imbued);
    }

    public PartData withContingency(Optional<Contingency> c) {
        return new PartData(type, source, id, rarity, color, origin, school, catalyst, stats, effects, affixes, c, imbued);
    }

    public PartData withImbued(Optional<ImbuedSpell> s) {
        return new PartData(type, source, id, rarity, color, origin, school, catalyst, stats, effects, affixes, contingency, s);
    }

    /** Stream codec over a {@code FriendlyByteBuf}. */
    public static StreamCodec<FriendlyByteBuf, PartData> registryStreamCodec() {
        // Built from the same codec as STREAM_CODEC, but typed to FriendlyByteBuf for callers that
        // use that buffer.
        return ByteBufCodecs.fromCodecWithRegistries(CODEC);
    }
}
