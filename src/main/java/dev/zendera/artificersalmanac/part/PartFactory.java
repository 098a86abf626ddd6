/*
 * Creates part data and item stacks. forge derives a deterministic part from a material
 * definition, and rarity and affix rolling then add randomness from a RandomSource supplied by the
 * caller. randomPart runs the whole chain: pick a type, pick a weighted material, forge, roll a
 * rarity no lower than the material's, then fill affix slots. Staff assembly counts part origins
 * against set definitions to attach bonus stats, and legendary definitions become CATACLYSMIC
 * parts wrapped in a staff stack. Affix and rarity draws share one weighted picker that returns
 * empty when the total weight is zero.
 */
package dev.zendera.artificersalmanac.part;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

/**
 * Builds parts, staffs, legendary items, and rolls their rarity/affixes.
 */
public final class PartFactory {

    private PartFactory() {}

    /** Item stack for a part, carrying the component. */
    public static ItemStack stack(PartData part) {
        // The item is chosen by part type, and the whole record is attached as a component.
        ItemStack s = new ItemStack(ModItems.part(part.type()).get());
        Components.set(s, ModComponents.PART, part);
        return s;
    }

    /**
     * Forge a part from a material (+ optional catalyst). Fully deterministic;
     * a core with a school but no school_power stat gets the config baseline.
     */
    public static PartData forge(ResourceLocation materialId, Defs.MaterialDef mat, PartType type,
                                 Optional<ResourceLocation> catalystId, Optional<Defs.CatalystDef> catalyst,
                                 Optional<ResourceLocation> school) {
        // Copies the material's stats and effects for this type into mutable collections, so
        // catalyst additions leave the shared definition untouched. A type the material does not
        // define starts empty.
        List<Stat> stats = new ArrayList<>(mat.parts().getOrDefault(type, List.of()));
        Map<String, Float> effects = new HashMap<>(mat.effects().getOrDefault(type, Map.of()));

        catalyst.ifPresent(c -> {
            stats.addAll(c.stats());
            // Catalyst stats are appended as extra entries, while effects with the same key are
            // summed.
            c.effects().forEach((k, v) -> effects.merge(k, v, Float::sum));
        });

        // School core: guarantee a school_power stat.
        if (type == PartType.CORE && school.isPresent()
                && stats.stream().noneMatch(s -> s.attribute().equals(Stat.SCHOOL_POWER))) {
            // The added stat uses MULTIPLY_BASE, and its amount is read from config on each forge.
            // A core whose material or catalyst already gives school_power keeps that value
            // instead.
            stats.add(new Stat(Stat.SCHOOL_POWER, AlmanacConfig.get(AlmanacConfig.SCHOOL_CORE_POWER), AttributeModifier.Operation.MULTIPLY_BASE));
        }

        // School is kept only for cores. Rarity comes from the material and the affix list starts
        // empty, so rolling happens afterwards in rollAffixes or addAffix.
        return new PartData(type, PartData.Source.MATERIAL, materialId, mat.effectiveRarity(), mat.color(),
                mat.origin(), type == PartType.CORE ? school : Optional.empty(), catalystId,
                List.copyOf(stats), Map.copyOf(effects), List.of(), Optional.empty());
    }

    /**
     * Roll affixes into a part's free slots. {@code cursed} cursed slots are
     * filled first.
     */
    public static PartData rollAffixes(PartData part, RandomSource rnd, int cursed) {
        int slots = part.rarity().affixSlots();
        List<Affix> out = new ArrayList<>(part.affixes());
        Set<ResourceLocation> used = new HashSet<>();
        out.forEach(a -> used.add(a.id()));

        // Affixes already on the part use up slots, and only the rest are rolled. Example: with 3
        // slots, 1 kept affix and cursed 1, i=1 asks for a cursed affix and i=2 for an uncursed
        // one.
        int kept = out.size();
        for (int i = kept; i < slots; i++) {
            boolean wantCursed = (i - kept) < cursed;
            Optional<Map.Entry<ResourceLocation, Defs.AffixDef>> pick = pickAffix(part, rnd, wantCursed, used);
            // An exhausted pool leaves that slot empty without ending the loop, so a later
            // uncursed slot can still be filled.
            if (pick.isEmpty()) continue;
            // Recording the id keeps each affix unique on a part.
            used.add(pick.get().getKey());
            out.add(bake(pick.get().getKey(), pick.get().getValue(), part.rarity(), rnd));
        }
        return part.withAffixes(out);
    }

    /** Add one uncursed affix if the part still has a free slot. */
    public static PartData addAffix(PartData part, RandomSource rnd) {
        // Returns the same part instance when the slots are full or when no eligible affix exists.
        if (part.affixes().size() >= part.rarity().affixSlots()) return part;
        Set<ResourceLocation> used = new HashSet<>();
        part.affixes().forEach(a -> used.add(a.id()));
        Optional<Map.Entry<ResourceLocation, Defs.AffixDef>> pick = pickAffix(part, rnd, false, used);
        if (pick.isEmpty()) return part;
        List<Affix> list = new ArrayList<>(part.affixes());
        list.add(bake(pick.get().getKey(), pick.get().getValue(), part.rarity(), rnd));
        return part.withAffixes(list);
    }

    /**
     * Bake a rolled affix. The rarity contribution is applied at half strength.
     */
    public static Affix bake(ResourceLocation id, Defs.AffixDef def, PartRarity rarity, RandomSource rnd) {
        // Example: a rarity multiplier of 1.5 gives mult = 1 + 0.5 × 0.5 = 1.25, and a multiplier
        // of 1.0 leaves it at 1.0.
        double mult = 1.0 + (rarity.statMultiplier() - 1.0) * 0.5;
        List<Stat> stats = def.stats().stream().map(r -> r.roll(rnd, mult)).toList();
        Map<String, Float> effects = new HashMap<>();
        // Effects are rolled without the rarity factor.
        def.effects().forEach((k, r) -> effects.put(k, r.roll(rnd)));
        return new Affix(id, stats, Map.copyOf(effects), def.cursed());
    }

    private static Optional<Map.Entry<ResourceLocation, Defs.AffixDef>> pickAffix(
            PartData part, RandomSource rnd, boolean cursed, Set<ResourceLocation> used) {
        // An affix is eligible only if its cursed flag matches the request, it lists this part
        // type, the part's rarity meets its minimum, and it is not already on the part.
        List<Map.Entry<ResourceLocation, Defs.AffixDef>> pool = Defs.AFFIXES.all().entrySet().stream()
                .filter(e -> e.getValue().cursed() == cursed)
                .filter(e -> e.getValue().slots().contains(part.type()))
                .filter(e -> part.rarity().atLeast(e.getValue().minRarity()))
                .filter(e -> !used.contains(e.getKey()))
                .toList();
        return weighted(pool, e -> e.getValue().weight(), rnd);
    }

    /**
     * Draws r in [0, total) and subtracts each weight until r goes negative. Example: with weights
     * 2, 5, 3 and r = 6, 6−2=4 and then 4−5=−1, so the second item wins. Weight-0 items are never
     * chosen, and an empty pool or all-zero weights give empty.
     */
    public static <T> Optional<T> weighted(List<T> pool, ToIntFunction<T> weight, RandomSource rnd) {
        int total = pool.stream().mapToInt(weight).sum();
        if (total <= 0) return Optional.empty();
        int r = rnd.m_188503_(total);
        for (T t : pool) {
            r -= weight.applyAsInt(t);
            if (r < 0) return Optional.of(t);
        }
        return Optional.empty();
    }

    // ---- rarity rolling ----

    public static PartRarity rollRarity(RandomSource rnd, PartRarity min, PartRarity max) {
        // Collects every rarity from min to max inclusive; if min is above max, the pool is empty.
        List<PartRarity> pool = new ArrayList<>();
        for (PartRarity r : PartRarity.values()) {
            if (r.atLeast(min) && max.atLeast(r)) pool.add(r);
        }
        // Weights come from config per rarity, with 1.0 passed as the fallback, and are rounded to
        // int. A weight under 0.5 rounds to 0 and excludes that rarity. An empty pool or all-zero
        // weights return min.
        return weighted(pool, r -> (int) Math.round(AlmanacConfig.atRarity(AlmanacConfig.RARITY_WEIGHT, r, 1.0)), rnd).orElse(min);
    }

    /**
     * A random part of a random type and material. Never below the source
     * material's rarity; {@code cursedChance} is the chance of one cursed affix.
     */
    public static Optional<PartData> randomPart(RandomSource rnd, PartRarity min, PartRarity max, float cursedChance) {
        PartType[] types = PartType.values();
        // The type is picked uniformly before the material, so a type that no available material
        // supports makes the call return empty.
        PartType type = types[rnd.m_188503_(types.length)];
        List<Map.Entry<ResourceLocation, Defs.MaterialDef>> mats = Defs.availableMaterials()
                .filter(e -> e.getValue().parts().containsKey(type)).toList();
        Optional<Map.Entry<ResourceLocation, Defs.MaterialDef>> mat =
                weighted(mats, e -> e.getValue().lootWeight(), rnd);
        if (mat.isEmpty()) return Optional.empty();

        Optional<ResourceLocation> school = mat.get().getValue().school();
        // A core whose material has no school gets one picked uniformly from the registered spell
        // schools. If none are registered, it stays without a school.
        if (type == PartType.CORE && school.isEmpty()) {
            var schools = SchoolRegistry.REGISTRY.get().getValues().stream().toList();
            if (!schools.isEmpty()) school = Optional.of(schools.get(rnd.m_188503_(schools.size())).getId());
        }

        PartData part = forge(mat.get().getKey(), mat.get().getValue(), type,
                Optional.empty(), Optional.empty(), school);
        // The lower bound is the higher of min and the forged rarity, so loot never drops below
        // the material's rarity.
        PartRarity rarity = rollRarity(rnd, min.atLeast(part.rarity()) ? min : part.rarity(), max);
        part = part.withRarity(rarity);
        // At most one cursed slot, and only when the rarity has any slots.
        int cursed = (rnd.m_188501_() < cursedChance && rarity.affixSlots() > 0) ? 1 : 0;
        return Optional.of(rollAffixes(part, rnd, cursed));
    }

    // ---- staff set bonuses ----

    /**
     * Recompute set bonuses from part origins; every threshold a set reaches
     * adds its stats.
     */
    public static StaffParts withSets(StaffParts staff, boolean allowed) {
        // When sets are disallowed, the bonus and the set list are cleared.
        if (!allowed) return staff.withBonus(List.of(), List.of());
        Map<String, Integer> counts = new HashMap<>();
        // Counts parts per origin string.
        for (PartData p : staff.parts().values()) counts.merge(p.origin(), 1, Integer::sum);
        List<Stat> bonus = new ArrayList<>();
        List<String> sets = new ArrayList<>();
        for (Defs.SetDef set : Defs.SETS.values()) {
            int n = counts.getOrDefault(set.origin(), 0);
            boolean any = false;
            for (var e : set.bonuses().entrySet()) {
                int need;
                try {
                    // Bonus keys are part-count thresholds stored as strings, and non-numeric keys
                    // are skipped. Thresholds stack: 3 parts of one origin with thresholds 2 and 4
                    // give only the 2-part stats, while 4 parts give both.
                    need = Integer.parseInt(e.getKey());
                } catch (NumberFormatException ex) {
                    continue;
                }
                if (n >= need) {
                    bonus.addAll(e.getValue());
                    any = true;
                }
            }
            // A set is listed once if it reached at least one threshold.
            if (any) sets.add(set.origin());
        }
        return staff.withBonus(bonus, sets);
    }

    /** Build a staff stack from parts and apply its spell. */
    public static ItemStack staff(StaffParts parts) {
        ItemStack s = new ItemStack(ModItems.MODULAR_STAFF.get());
        Components.set(s, ModComponents.STAFF, parts);
        // Runs after the component is set, so the stack passed to StaffSpell.apply already carries
        // its parts.
        StaffSpell.apply(s);
        return s;
    }

    // ---- legendary items ----

    public static PartRarity legendaryRarity(Defs.LegendaryDef def) {
        // Always CATACLYSMIC, whatever the definition holds.
        return PartRarity.CATACLYSMIC;
    }

    /** A legendary staff built from its definition's parts. */
    public static ItemStack legendary(ResourceLocation id, Defs.LegendaryDef def) {
        Map<PartType, PartData> parts = new EnumMap<>(PartType.class);
        // Each part gets the legendary's id and the LEGENDARY source, so materialName builds a
        // legendary key from it. Catalyst, affixes and contingency are left empty.
        def.parts().forEach((type, lp) -> parts.put(type, new PartData(
                type, PartData.Source.LEGENDARY, id, legendaryRarity(def), lp.color(),
                def.origin(), lp.school(), Optional.empty(), lp.stats(), lp.effects(),
                List.of(), Optional.empty())));
        // No set bonuses are computed here, so the bonus and set lists stay empty, and the
        // legendary id fills the final optional field.
        return staff(new StaffParts(Map.copyOf(parts), List.of(), List.of(), Optional.of(id)));
    }
}
