/*
 * Forwards each call unchanged to the Spell Atlas server API or its client API, adding no checks
 * or defaults of its own. Atlas calls into it only after present() reports the mod loaded, and
 * Atlas itself supplies the fallback values, so nothing here has to cope with the mod being
 * absent.
 */
package dev.zendera.artificersalmanac.compat;

import dev.zendera.spellatlas.api.SpellAtlasApi;
import dev.zendera.spellatlas.api.SpellAtlasClientApi;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Atlas-shaped mirror of {@link Atlas}: the {@code api.*} imports live here and NOWHERE else, so
 *  the JVM only resolves them after the {@link Atlas#present()} gate passed. */
final class AtlasBridge {
	/**
	 * Holds only static methods; the class is package-private, so only the compat package reaches
	 * the Atlas API through it.
	 */
	private AtlasBridge() {
	}

	static void discover(ServerPlayer player, String spellId) {
		// The third argument is fixed to true here, so callers cannot choose it.
		SpellAtlasApi.discover(player, spellId, true);
	}

	static int masteryRank(ServerPlayer player, String spellId) {
		return SpellAtlasApi.masteryRank(player, spellId);
	}

	/**
	 * Atlas routes a non-server player here only when that player's level is client-side, because
	 * this reads the client API instead of a server player.
	 */
	static int clientMasteryRank(String spellId) {
		return SpellAtlasClientApi.masteryRank(spellId);
	}

	static List<String> chosenSchools(ServerPlayer player) {
		return SpellAtlasApi.chosenSchools(player);
	}

	static List<String> clientChosenSchools() {
		return SpellAtlasClientApi.chosenSchools();
	}

	static boolean wearsPerk(ServerPlayer player, String perkId) {
		return SpellAtlasApi.wearsPerk(player, perkId);
	}

	static boolean clientWearsPerk(String perkId) {
		return SpellAtlasClientApi.wearsPerk(perkId);
	}

	static boolean clientOwnsPerk(String perkId) {
		return SpellAtlasClientApi.ownsPerk(perkId);
	}

	static void grantPerk(ServerPlayer player, String perkId, int refund) {
		SpellAtlasApi.grantPerk(player, perkId, refund);
	}

	static String wornTitle(ServerPlayer player) {
		return SpellAtlasApi.wornTitle(player);
	}

	static String shownTitle(ServerPlayer player) {
		return SpellAtlasApi.shownTitle(player);
	}

	static void setTitle(ServerPlayer player, String title) {
		SpellAtlasApi.setTitle(player, title);
	}

	static UUID duelOpponent(ServerPlayer player) {
		return SpellAtlasApi.duelOpponent(player);
	}

	static boolean duelOption(ServerPlayer player, String option) {
		return SpellAtlasApi.duelOption(player, option);
	}

	static void registerDuelOption(String id, String langKey) {
		SpellAtlasApi.registerDuelOption(id, langKey);
	}

	static int clientPoints() {
		return SpellAtlasClientApi.points();
	}

	static String clientShownTitle() {
		return SpellAtlasClientApi.shownTitle();
	}

	/**
	 * When the mod is absent Atlas returns -1 instead of calling this, so callers can tell a
	 * missing value from a real coordinate.
	 */
	static int manaOrbsY(int guiHeight) {
		return SpellAtlasClientApi.manaOrbsY(guiHeight);
	}

	static void openAtlas() {
		SpellAtlasClientApi.openAtlas();
	}

	static void openGuide(String pageId) {
		SpellAtlasClientApi.openGuide(pageId);
	}

}
