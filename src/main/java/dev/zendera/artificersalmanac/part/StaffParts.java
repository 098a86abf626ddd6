/*
 * Holds the parts installed in one staff, keyed by part type, together with bonus stats, set names
 * and an optional legendary id. The codec treats every field as optional, so missing keys decode
 * to empty collections and an absent legendary, and the stream codec sends the same shape over the
 * network. Updates never change an instance: `with` and `withBonus` build a new record. The query
 * methods (`effects`, `school`, `cursedCount`, `allRarity`) all read only the parts map.
 */
package dev.zendera.artificersalmanac.part;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * The parts installed in one staff: a map of part types to part datas, plus bonus stats, set names and
 * an optional legendary id.
 */
public record StaffParts(
        Map<PartType, PartData> parts,
        List<Stat> bonus,
        List<String> sets,
        Optional<ResourceLocation> legendary) {

    /**
     * Only the parts map decides `isEmpty`, so a value with bonus stats or sets but no parts still
     * counts as empty.
     */
    public static final StaffParts EMPTY = new StaffParts(Map.of(), List.of(), List.of(), Optional.empty());

    public static final Codec<StaffParts> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(PartType.CODEC, PartData.CODEC).optionalFieldOf("parts", Map.of())
                    .forGetter(StaffParts::parts),
            Stat.CODEC.listOf().optionalFieldOf("bonus", List.of()).forGetter(StaffParts::bonus),
            Codec.STRING.listOf().optionalFieldOf("sets", List.of()).forGetter(StaffParts::sets),
            ResourceLocation.f_135803_.optionalFieldOf("legendary").forGetter(StaffParts::legendary)
    ).apply(i, StaffParts::new));

    public static final StreamCodec<ByteBuf, StaffParts> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    public Optional<PartData> get(PartType type) {
        return Optional.ofNullable(parts.get(type));
    }

    public boolean isEmpty() {
        return parts.isEmpty();
    }

    public StaffParts with(PartType type, Optional<PartData> part) {
        Map<PartType, PartData> m = new EnumMap<>(PartType.class);
        m.putAll(parts);
        // An empty Optional removes the type's entry, and a present one adds or replaces it.
        part.ifPresentOrElse(p -> m.put(type, p), () -> m.remove(type));
        // The EnumMap is only a mutable scratch map; `Map.copyOf` turns the result into an
        // unmodifiable map.
        return new StaffParts(Map.copyOf(m), bonus, sets, legendary);
    }

    public StaffParts withBonus(List<Stat> newBonus, List<String> newSets) {
        return new StaffParts(parts, List.copyOf(newBonus), List.copyOf(newSets), legendary);
    }

    // Sums every part's effects by key.
    public Map<String, Float> effects() {
        Map<String, Float> out = new HashMap<>();
        for (PartData p : parts.values()) {
            // Equal keys from different parts add up: 0.5 and 0.25 under one key give 0.75.
            p.allEffects().forEach((k, v) -> out.merge(k, v, Float::sum));
        }
        return out;
    }

    /** The core part's school, if any. */
    public Optional<ResourceLocation> school() {
        return get(PartType.CORE).flatMap(PartData::school);
    }

    public long cursedCount() {
        return parts.values().stream().filter(PartData::cursed).count();
    }

    /** At least 3 parts installed and all of rarity {@code r}. */
    public boolean allRarity(PartRarity r) {
        // Fewer than three parts always gives false, even when they all match, and an empty map
        // gives false too.
        return parts.size() >= 3 && parts.values().stream().allMatch(p -> p.rarity() == r);
    }
}
