package dev.zendera.artificersalmanac.data;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The grand totals for the book's Collection tab: how much of the whole pool one wizard
 * has turned up - materials, affixes, legendaries, and seals.
 */
public final class Collection {
	/** The five seal families. */
	public static final List<String> SEAL_KINDS = List.of("spell", "sequence", "mirror", "harmonic", "echo");

	/** What the server can actually hand out right now, as the ids the collection counts. */
	public record Totals(List<String> materials, List<String> affixes, List<String> legendaries) {
	}

	private Collection() {
	}

	/** Everything obtainable in the loaded data. */
	public static Totals serverTotals() {
		return new Totals(
				Defs.availableMaterials().map(e -> e.getKey().toString()).toList(),
				Defs.AFFIXES.all().keySet().stream().map(ResourceLocation::toString).toList(),
				Defs.LEGENDARIES.all().keySet().stream().map(ResourceLocation::toString).toList()
		);
	}

	/** How many entries of the totals, plus seal families, the player has found. */
	public static int have(AlmanacProgress p, Totals totals) {
		int found = 0;
		for (String id : totals.materials()) {
			if (p.materials.contains(id)) {
				found++;
			}
		}
		for (String id : totals.affixes()) {
			if (p.affixes.contains(id)) {
				found++;
			}
		}
		for (String id : totals.legendaries()) {
			if (p.legendaries.contains(id)) {
				found++;
			}
		}
		for (String kind : SEAL_KINDS) {
			if (p.seals.contains(kind)) {
				found++;
			}
		}
		return found;
	}

	/** All entries of the totals plus the seal families. */
	public static int total(Totals totals) {
		return totals.materials().size() + totals.affixes().size() + totals.legendaries().size() + SEAL_KINDS.size();
	}

	/** A collection only finishes itself on something that actually has a pool to fill in. */
	public static boolean complete(AlmanacProgress p, Totals totals) {
		return total(totals) > SEAL_KINDS.size() && have(p, totals) >= total(totals);
	}
}
