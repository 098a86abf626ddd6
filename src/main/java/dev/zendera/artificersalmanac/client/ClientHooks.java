/*
 * Static client-side forwarding points: effect and toast payloads go to their players, and
 * openAlmanac shows a new AlmanacScreen built with a null argument.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.client.fx.FxPlayer;

/** Thin client-only entry points. */
public final class ClientHooks {

    private ClientHooks() {}

    public static void fx(dev.zendera.artificersalmanac.fx.Fx.Payload p) {
        FxPlayer.play(p);
    }

    public static void toast(dev.zendera.artificersalmanac.network.ToastPayload p) {
        AlmanacToast.show(p);
    }

    public static void openAlmanac() {
        net.minecraft.client.Minecraft.m_91087_()
                .m_91152_(new AlmanacScreen(null));
    }
}
