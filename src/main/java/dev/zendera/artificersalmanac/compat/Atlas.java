package dev.zendera.artificersalmanac.compat;

import dev.zendera.artificersalmanac.config.AlmanacConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Facade for Spell Atlas — everything else in the mod asks this class. Every entry point checks
 * {@link #present()} first, so {@link AtlasBridge} is never touched when the mod is absent.
 */
public final class Atlas {
	/**
	 * This must equal Compat.SPELL_ATLAS, since both name the same mod.
	 */
	public static final String MODID = "spell_atlas";

	private Atlas() {
	}

	/**
	 * If ModList is not yet available, this reports the mod as absent instead of throwing.
	 */
	public static boolean present() {
		return ModList.get() != null
				&& ModList.get().isLoaded(MODID);
	}

	// --- state Atlas persists, player-scoped ---

	public static void discover(ServerPlayer player, String spellId) {
		if (present()) AtlasBridge.discover(player, spellId);
	}

	/**
	 * Server players read server-side state and client-side players read synced client state. Any
	 * other player gets 0.
	 */
	public static int masteryRank(Player player, String spellId) {
		if (!present()) return 0;
		return player instanceof ServerPlayer sp ? AtlasBridge.masteryRank(sp, spellId)
				: (player.level().isClientSide ? AtlasBridge.clientMasteryRank(spellId) : 0);
	}

	/** Affinity: magic becomes more effective in the schools the player chose. Empty without Atlas. */
	public static List<String> chosenSchools(Player player) {
		// This uses the same split as masteryRank. The fallback is an empty list, never null.
		if (!present()) return List.of();
		return player instanceof ServerPlayer sp ? AtlasBridge.chosenSchools(sp)
				: (player.level().isClientSide ? AtlasBridge.clientChosenSchools() : List.of());
	}

	/** The power bonus an affinity chosen-school list grants for {@code school}: the first pick gets
	 *  the main bonus, later picks the other one. 0 for unchosen schools. */
	public static double affinityBonus(List<String> chosen, String school) {
		// Example: with chosen [fire, ice], "fire" gets AFFINITY_MAIN, "ice" gets AFFINITY_OTHER
		// and "earth" gets 0.0. With duplicates, only the first position counts.
		int index = chosen.indexOf(school);
		return index < 0 ? 0.0
				: index == 0
						? AlmanacConfig.get(AlmanacConfig.AFFINITY_MAIN)
						: AlmanacConfig.get(AlmanacConfig.AFFINITY_OTHER);
	}

	// --- perks and titles ---

	public static boolean wearsPerk(Player player, String perkId) {
		// A non-server player on the server side always gets false.
		if (!present()) return false;
		return player instanceof ServerPlayer sp ? AtlasBridge.wearsPerk(sp, perkId)
				: player.level().isClientSide && AtlasBridge.clientWearsPerk(perkId);
	}

	public static void grantPerk(ServerPlayer player, String perkId, int refund) {
		if (present()) AtlasBridge.grantPerk(player, perkId, refund);
	}

	/**
	 * Without Atlas this is an empty string, never null.
	 */
	public static String wornTitle(ServerPlayer player) {
		return present() ? AtlasBridge.wornTitle(player) : "";
	}

	public static String shownTitle(ServerPlayer player) {
		return present() ? AtlasBridge.shownTitle(player) : "";
	}

	public static void setTitle(ServerPlayer player, String title) {
		if (present()) AtlasBridge.setTitle(player, title);
	}

	// --- duels ---

	public static UUID duelOpponent(ServerPlayer player) {
		// This is null whenever Atlas is absent, so callers must handle null.
		return present() ? AtlasBridge.duelOpponent(player) : null;
	}

	public static boolean duelOption(ServerPlayer player, String option) {
		return present() && AtlasBridge.duelOption(player, option);
	}

	// --- client lens ---

	/** The client's synced affinity schools. */
	public static List<String> clientChosen() {
		return present() ? AtlasBridge.clientChosenSchools() : List.of();
	}

	public static int clientMasteryRank(String spellId) {
		return present() ? AtlasBridge.clientMasteryRank(spellId) : 0;
	}

	/** Registers a duel option with Atlas. */
	public static void registerDuelOption(String id, String langKey) {
		if (present()) AtlasBridge.registerDuelOption(id, langKey);
	}

	public static int points() {
		return present() ? AtlasBridge.clientPoints() : 0;
	}

	public static String clientShownTitle() {
		return present() ? AtlasBridge.clientShownTitle() : "";
	}

	public static boolean clientOwnsPerk(String perkId) {
		return present() && AtlasBridge.clientOwnsPerk(perkId);
	}

	public static boolean clientWearsPerk(String perkId) {
		return present() && AtlasBridge.clientWearsPerk(perkId);
	}

	/**
	 * -1 means Atlas is absent and there is no position.
	 */
	public static int manaOrbsY(int guiHeight) {
		return present() ? AtlasBridge.manaOrbsY(guiHeight) : -1;
	}

	// --- client actions ---

	public static void openAtlas() {
		if (present()) AtlasBridge.openAtlas();
	}

	/** Opens a guide page in Atlas. */
	public static void openGuide(String pageId) {
		if (present()) AtlasBridge.openGuide(pageId);
	}
}
