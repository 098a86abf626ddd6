package dev.zendera.artificersalmanac.compat;

import dev.zendera.artificersalmanac.compat.jei.JeiCompat;
import dev.zendera.artificersalmanac.data.Titles;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;

/**
 * Wires up optional integrations: Spell Atlas when installed (otherwise the mod's own title
 * display), and JEI and EMI on the client.
 */
public final class Compat {
	/**
	 * This must equal Atlas.MODID.
	 */
	public static final String SPELL_ATLAS = "spell_atlas";

	private Compat() {
	}

	public static void init() {
		// Exactly one title path is registered. The duel option is registered only once Atlas is
		// known to be loaded.
		if (Atlas.present()) {
			MinecraftForge.EVENT_BUS.register(SpellAtlasCompat.class);
			Atlas.registerDuelOption("artificers_almanac:equal_power", "artificers_almanac.duel.equal_power");
		} else {
			// Without Atlas the mod shows titles itself.
			MinecraftForge.EVENT_BUS.addListener(Titles::onNameFormat);
			MinecraftForge.EVENT_BUS.addListener(Titles::onTabListName);
		}
	}

	/** Once defs synced, refresh JEI and EMI. */
	public static void onClientDefs() {
		// JeiCompat is only touched when JEI is loaded.
		if (ModList.get().isLoaded("jei")) {
			JeiCompat.refresh();
		}
		if (ModList.get().isLoaded("emi")) {
			dev.zendera.artificersalmanac.compat.emi.AlmanacEmiPlugin.reloadAfterDefs();
		}
	}
}
