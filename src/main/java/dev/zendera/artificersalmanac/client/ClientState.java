/*
 * Holds the client's copy of server-synced almanac data in static fields. The three handler
 * methods overwrite these fields when progress, definition and debt payloads arrive. Other client
 * code reads the fields directly, and until the first sync they hold empty or zero defaults.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.compat.Compat;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.Collection;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.network.SyncDebtPayload;
import dev.zendera.artificersalmanac.network.SyncDefsPayload;
import dev.zendera.artificersalmanac.network.SyncProgressPayload;

public final class ClientState {

    public static AlmanacProgress progress = new AlmanacProgress();
    public static Collection.Totals totals = new Collection.Totals(java.util.List.of(), java.util.List.of(), java.util.List.of());
    public static float debt, maxDebt;
    /** Incremented on each defs sync. */
    public static int defsVersion;

    private ClientState() {}

    public static void progress(SyncProgressPayload p) {
        progress = p.progress();
        totals = p.totals();
    }

    public static void defs(SyncDefsPayload p) {
        // On the integrated server the server side already fills these static sets;
        // only publish when connected to a remote server.
        if (net.minecraft.client.Minecraft.m_91087_().m_91092_() == null) {
            Defs.MATERIALS.setSynced(p.materials());
            Defs.CATALYSTS.setSynced(p.catalysts());
            Defs.SALVAGE.setSynced(p.salvage());
            Defs.SETS.setSynced(p.sets());
            Defs.AFFIXES.setSynced(p.affixes());
        }
        // The counter rises on every sync, even on the integrated server where nothing is
        // published, so readers can detect new definitions; Compat reacts only after any sets are
        // in place.
        defsVersion++;
        Compat.onClientDefs();
    }

    public static void debt(SyncDebtPayload p) {
        debt = p.debt();
        maxDebt = p.max();
    }
}
