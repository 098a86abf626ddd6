package dev.zendera.artificersalmanac.api;

import dev.zendera.artificersalmanac.client.AlmanacScreen;
import dev.zendera.artificersalmanac.client.ClientState;
import dev.zendera.artificersalmanac.data.Collection;

import net.minecraft.client.Minecraft;

/** Client-side read surface, the client mirror of {@link ArtificersAlmanacApi}, reading the
 * locally cached state. */
public final class ArtificersAlmanacClientApi {

    private ArtificersAlmanacClientApi() {}

    /** The locally cached counter value. */
    public static int count(String counter) {
        // Values are only as current as the last progress sync received from the server. No
        // request is sent.
        return ClientState.progress.count(counter);
    }

    /** Distinct materials witnessed (cached). */
    public static int materials() {
        return ClientState.progress.materials.size();
    }

    /** Distinct legendaries witnessed (cached). */
    public static int legendaries() {
        return ClientState.progress.legendaries.size();
    }

    /** Almanac collection entries collected (cached). */
    public static int collected() {
        return Collection.have(ClientState.progress, ClientState.totals);
    }

    /** Total almanac collection entries (cached). */
    public static int collectionSize() {
        return Collection.total(ClientState.totals);
    }

    /** Opens the almanac screen. */
    public static void openAlmanac() {
        // Client only: Minecraft exists only on the physical client, so calling this on a
        // dedicated server fails.
        Minecraft.m_91087_().m_91152_(new AlmanacScreen(null));
    }
}
