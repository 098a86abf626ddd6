/*
 * Sorts material id strings for display by category ordinal, then effective rarity ordinal, then
 * plain string order, looking each id up in Defs.MATERIALS through def.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.part.MaterialCategory;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * The order materials are listed in: category first, then rarity, with
 * the id as the stable tie-break.
 */
public final class MaterialGrid {

    private MaterialGrid() {}

    /**
     * Empty when the id doesn't parse or has no entry in Defs.MATERIALS.
     */
    private static Optional<Defs.MaterialDef> def(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null ? Optional.empty() : Defs.MATERIALS.get(rl);
    }

    public static MaterialCategory category(String id) {
        return def(id).map(Defs.MaterialDef::category).orElse(MaterialCategory.UNSORTED);
    }

    /**
     * Returns a new list from Stream.toList, which can't be modified, and leaves ids untouched.
     */
    public static List<String> order(List<String> ids) {
        Comparator<String> byCategory = Comparator.comparingInt(id -> category(id).ordinal());
        // Ids with no definition count as rarity ordinal 0 and land in the UNSORTED category; ids
        // equal on both keys fall back to string order, so "a:x" sorts before "a:y".
        Comparator<String> byRarity = Comparator.comparingInt(id ->
                def(id).map(d -> d.effectiveRarity().ordinal()).orElse(0));
        return ids.stream()
                .sorted(byCategory.thenComparing(byRarity).thenComparing(Comparator.naturalOrder()))
                .toList();
    }
}
