/*
 * Client-side mod entry point that registers NeoForge's built-in configuration screen as this
 * mod's config screen factory, so the mod's settings can be opened in game.
 */
package dev.zendera.artificersalmanac.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "artificers_almanac", dist = Dist.CLIENT)
public final class AlmanacClient {

    public AlmanacClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
