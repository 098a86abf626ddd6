package dev.zendera.artificersalmanac.data;

import dev.zendera.artificersalmanac.compat.Atlas;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * Permanent boosts bought with arcane dust. Each perk has ranks.
 *
 * <p>When <b>Arcane Atlas</b> is present, ranks are Atlas perks instead: each perk rank has
 * its own Atlas id, and the Almanac's own dust cost and stored rank are not used.</p>
 */
public final class ArtificerPerks {
	/**
	 * @param id              perk id, used in stored data and translation keys
	 * @param defaultCosts    default cost per rank, in points
	 * @param defaultPerRank  default effect per rank
	 * @param rarities        rarity per rank
	 */
	public record Perk(String id, int[] defaultCosts, double defaultPerRank, int[] rarities) {
		/*
		 * Config overrides keyed by id, falling back to the defaults.
		 */
		public int[] costs() {
			// A config entry for this id replaces the default costs.
			return AlmanacConfig.keyedInts(AlmanacConfig.PERK_COSTS, id, defaultCosts);
		}

		public double perRank() {
			return AlmanacConfig.keyedDouble(AlmanacConfig.PERK_VALUES, id, defaultPerRank);
		}

		/**
		 * The smaller of the two lengths caps the ranks. Extra configured costs with no matching
		 * rarity add no rank.
		 */
		public int maxRank() {
			return Math.min(costs().length, rarities.length);
		}

		public Component name() {
			return Component.m_237115_("perk.artificers_almanac." + id);
		}

		/**
		 * Rank 0 is described as rank 1. A per-rank value below 1 is shown as a percent, so 0.2 at
		 * rank 2 gives "40". Otherwise the value is truncated, so 1 at rank 2 gives "2".
		 */
		public Component describe(int rank) {
			double v = perRank() * Math.max(1, rank);
			String val = perRank() < 1 ? String.valueOf(Math.round(v * 100)) : String.valueOf((int) v);
			return Component.m_237110_("perk_desc.artificers_almanac." + id, val);
		}

		/**
		 * rank is the number already owned, clamped to the last cost. For thrifty_salvager, rank 1
		 * costs 6 points times DUST_PER_POINT.
		 */
		public int dustCost(int rank) {
			return costs()[Math.min(rank, costs().length - 1)]
					* AlmanacConfig.get(AlmanacConfig.DUST_PER_POINT);
		}
	}

	public static final Perk THRIFTY_SALVAGER = new Perk(
			"thrifty_salvager", new int[]{3, 6, 10}, 0.2, new int[]{0, 1, 2});
	public static final Perk DUST_SIFTER = new Perk(
			"dust_sifter", new int[]{3, 6}, 1, new int[]{0, 1});
	public static final Perk EFFICIENT_FORGE = new Perk(
			"efficient_forge", new int[]{4, 8}, 1, new int[]{1, 2});
	public static final Perk FRUGAL_REROLL = new Perk(
			"frugal_reroll", new int[]{5}, 1, new int[]{1});
	public static final Perk MASTER_FORGER = new Perk(
			"master_forger", new int[]{6, 12}, 0.08, new int[]{2, 3});
	public static final Perk OVERCAST_DISCIPLINE = new Perk(
			"overcast_discipline", new int[]{4, 6, 9}, 0.15, new int[]{1, 2, 3});
	public static final Perk SCROLL_SCHOLAR = new Perk(
			"scroll_scholar", new int[]{3, 6}, 0.25, new int[]{0, 1});
	public static final Perk SEAL_WARDEN = new Perk(
			"seal_warden", new int[]{3, 6}, 0.3, new int[]{1, 2});
	public static final Perk MANAFORGED_EFFICIENCY = new Perk(
			"manaforged_efficiency", new int[]{3, 6}, 0.2, new int[]{0, 1});

	public static final List<Perk> ALL = List.of(THRIFTY_SALVAGER, DUST_SIFTER, EFFICIENT_FORGE, FRUGAL_REROLL,
			MASTER_FORGER, OVERCAST_DISCIPLINE, SCROLL_SCHOLAR, SEAL_WARDEN, MANAFORGED_EFFICIENCY);

	/** Progress read for non-server players. */
	public static Supplier<AlmanacProgress> clientProgress = AlmanacProgress::new;

	private ArtificerPerks() {
	}

	/** The Atlas perk id backing rank {@code rank} (1-based) of this perk. */
	public static String atlasId(Perk perk, int rank) {
		return "artifice_" + perk.id + (perk.maxRank() > 1 ? "_" + rank : "");
	}

	/** Effective rank of a perk on this player (caps at max). */
	public static int rank(Player p, Perk perk) {
		if (Atlas.present()) {
			for (int rank = perk.maxRank(); rank >= 1; rank--) {
				if (Atlas.wearsPerk(p, atlasId(perk, rank))) {
					return rank;
				}
			}
			return 0;
		}
		var progress = p instanceof ServerPlayer sp ? AlmanacProgress.get(sp) : clientProgress.get();
		return Math.min(perk.maxRank(), progress.perks.getOrDefault(perk.id, 0));
	}

	/** The accumulated effect value for this player. */
	public static double value(Player p, Perk perk) {
		return rank(p, perk) * perk.perRank();
	}

	public static Perk byId(String id) {
		return ALL.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
	}

	/** Buys the next rank with arcane dust from the inventory (creative skips the cost). A no-op when Atlas is present. */
	public static void buy(ServerPlayer p, String id) {
		Perk perk = byId(id);
		if (perk == null || Atlas.present()) {
			return;
		}
		var progress = AlmanacProgress.get(p);
		int rank = progress.perks.getOrDefault(id, 0);
		if (rank >= perk.maxRank()) {
			return;
		}
		int cost = perk.dustCost(rank);
		if (!p.m_7500_()) {
			if (p.m_150109_().m_18947_(ModItems.ARCANE_DUST.get()) < cost) {
				p.m_5661_(Component.m_237110_("artificers_almanac.message.perk_dust", cost).m_130940_(ChatFormatting.RED),
						true);
				return;
			}
			int left = cost;
			// Takes dust slot by slot until the cost is paid.
			for (int i = 0; i < p.m_150109_().m_6643_() && left > 0; i++) {
				var stack = p.m_150109_().m_8020_(i);
				if (stack.m_150930_(ModItems.ARCANE_DUST.get())) {
					int n = Math.min(left, stack.m_41613_());
					stack.m_41774_(n);
					left -= n;
				}
			}
		}
		progress.perks.put(id, rank + 1);
		Attachments.set(p, ModAttachments.PROGRESS, progress);
		p.m_5661_(
				Component.m_237110_("artificers_almanac.message.perk", perk.name(), rank + 1).m_130940_(ChatFormatting.GOLD),
				true);
		p.m_9236_()
				.m_5594_(null, p.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8F, 1.2F);
		AlmanacProgress.sync(p);
	}

	/**
	 * When Atlas is present, grants every dust-bought rank as the matching Atlas perk, then
	 * clears the stored ranks.
	 */
	public static void migrate(ServerPlayer p) {
		var progress = AlmanacProgress.get(p);
		if (!Atlas.present() || progress.perks.isEmpty()) {
			return;
		}
		for (var entry : progress.perks.entrySet()) {
			Perk perk = byId(entry.getKey());
			if (perk == null) {
				continue;
			}
			for (int r = 1; r <= Math.min(perk.maxRank(), entry.getValue()); r++) {
				Atlas.grantPerk(p, atlasId(perk, r), perk.costs()[r - 1]);
			}
		}
		progress.perks.clear();
		Attachments.set(p, ModAttachments.PROGRESS, progress);
		p.m_213846_(Component.m_237115_("artificers_almanac.message.perks_moved").m_130940_(ChatFormatting.GOLD));
	}
}
