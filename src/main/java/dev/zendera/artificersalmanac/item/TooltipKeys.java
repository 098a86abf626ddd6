package dev.zendera.artificersalmanac.item;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Reads the shift key for detailed tooltips; always false off the client.
 */
public final class TooltipKeys {

    private TooltipKeys() {}

    public static boolean shift() {
        // The dist check short-circuits first, so the nested Client class is never loaded off the
        // client.
        return FMLEnvironment.dist == Dist.CLIENT && Client.shift();
    }

    // kept in its own class so the client-only Screen is only touched on the client
    private static final class Client {
        static boolean shift() {
            return Screen.m_96638_();
        }
    }
}
