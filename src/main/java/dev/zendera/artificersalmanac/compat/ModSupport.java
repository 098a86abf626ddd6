package dev.zendera.artificersalmanac.compat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * What the Mods page shows: one row per mod, with how much of it the book covers.
 * Every content item already declares the mods that provide it, so this is just a grouping of
 * that, not a second place to keep "what does this mod add" in sync.
 *
 * Requirements on the book's own namespaces and on "minecraft" are not counted as addons; an item
 * that needs no other mod is grouped under "minecraft".
 */
public final class ModSupport {

    public static final String BASE = "minecraft";

    /** Namespaces that are not "about an addon": the running book, Iron's and Minecraft. */
    private static final Set<String> BASE_IDS = Set.of(BASE, "irons_spellbooks", "artificers_almanac");

    public enum Kind { MATERIAL, AFFIX, SET }

    /** One content item and the mods it needs. */
    public record Item(String id, Kind kind, List<String> requires) {}

    /** One row of the page, with per-kind counts and how many of its materials are collected. */
    public record ModEntry(String modId, boolean installed, int materials, int affixes, int sets, int collected) {}

    private ModSupport() {}

    /**
     * Groups the given items by mod, marks which of them are actually loaded, and adds the known
     * but missing mods from {@code catalog} (modId to {@code {materials, affixes, sets}}) so the page can
     * show them greyed out. {@code collectedIds} counts collected materials; catalog-only rows start
     * at zero. Vanilla goes first, then installed mods, then missing ones, each by mod id.
     */
    public static List<ModEntry> of(Collection<Item> items, Predicate<String> modLoaded, Set<String> collectedIds, Map<String, int[]> catalog) {
        Map<String, int[]> counts = new LinkedHashMap<>(); // mod -> {materials, affixes, sets, materials collected}
        for (Item item : items) {
            // Only addon namespaces stay. An item whose requirements are empty or only base ids
            // ends up under "minecraft" on the next line.
            List<String> mods = item.requires().stream().filter(m -> !BASE_IDS.contains(m)).toList();
            // An item that needs two addons counts once in each of their rows, so the row totals
            // can add up to more than the number of items.
            for (String mod : mods.isEmpty() ? List.of(BASE) : mods) {
                // Slots: 0 materials, 1 affixes, 2 sets, 3 collected materials.
                int[] row = counts.computeIfAbsent(mod, k -> new int[4]);
                switch (item.kind()) {
                    case MATERIAL -> {
                        row[0]++;
                        // Only materials count as collected; a collected affix or set id adds
                        // nothing here.
                        if (collectedIds.contains(item.id())) row[3]++;
                    }
                    case AFFIX -> row[1]++;
                    case SET -> row[2]++;
                }
            }
        }
        // Known, missing mods: the item-derived row wins, the catalog only adds mods that have no
        // items here and are not loaded.
        catalog.forEach((mod, c) -> { if (!counts.containsKey(mod) && !modLoaded.test(mod)) counts.put(mod, new int[]{c[0], c[1], c[2], 0}); });
        List<ModEntry> out = new ArrayList<>();
        // "minecraft" is always installed whatever modLoaded says. Catalog-only rows are never
        // installed, because only unloaded mods were added to them.
        counts.forEach((mod, c) -> out.add(new ModEntry(mod, mod.equals(BASE) || modLoaded.test(mod), c[0], c[1], c[2], c[3])));
        // Vanilla first, then installed mods, then missing ones.
        out.sort(Comparator.comparingInt((ModEntry e) -> e.modId().equals(BASE) ? 0 : e.installed() ? 1 : 2).thenComparing(ModEntry::modId));
        return out;
    }

    /** Convenience overload without the known-missing catalog. */
    public static List<ModEntry> of(Collection<Item> items, Predicate<String> modLoaded, Set<String> collectedIds) {
        // With an empty catalog, every row comes from items, so no greyed-out mods appear.
        return of(items, modLoaded, collectedIds, Map.of());
    }
}
