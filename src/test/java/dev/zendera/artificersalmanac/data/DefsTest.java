package dev.zendera.artificersalmanac.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.client.ClientState;
import java.util.List;
import java.util.Map;
import net.minecraft.client.main.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.OnDatapackSyncEvent;
import org.junit.jupiter.api.Test;

// J02 Datapack definitions: the 9 channels, the `requires` filter on reload, and the 5 tables synced to clients.
class DefsTest {
    private final Game game = Game.get();
    private static final List<DataDefs<?>> SYNCED = List.of(Defs.MATERIALS, Defs.CATALYSTS, Defs.SALVAGE, Defs.SETS, Defs.AFFIXES);

    @Test // J02
    void channelsLoadAndReloadHonouringRequires() {
        for (DataDefs<?> d : List.of(Defs.MATERIALS, Defs.CATALYSTS, Defs.AFFIXES, Defs.SETS, Defs.LEGENDARIES,
                Defs.SALVAGE, Defs.CONTINGENCIES, Defs.SEALS, Defs.CACHES)) assertFalse(d.all().isEmpty());
        // src/test/resources holds two affixes that need the mod almanac_test_mod (as a list with minecraft, and alone).
        ResourceLocation all = new ResourceLocation("almanac_test", "gated_all"), one = new ResourceLocation("almanac_test", "gated_one");
        assertFalse(Defs.AFFIXES.all().containsKey(all) || Defs.AFFIXES.all().containsKey(one));
        // A third names its mod inside an object, which is no mod id: that affix alone stays out.
        assertFalse(Defs.AFFIXES.all().containsKey(new ResourceLocation("almanac_test", "gated_odd")));
        String mods = System.getProperty("standin.mods", "");
        int version = ClientState.defsVersion;
        try {
            System.setProperty("standin.mods", "almanac_test_mod");
            game.reloadData();
            assertTrue(Defs.AFFIXES.all().containsKey(all) && Defs.AFFIXES.all().containsKey(one));
            assertEquals(version + 1, ClientState.defsVersion, "the reload reached the client");
        } finally {
            System.setProperty("standin.mods", mods);
            game.reloadData();
        }
        assertFalse(Defs.AFFIXES.all().containsKey(one));
    }

    @Test // J02
    void aRemoteClientGetsTheFiveSyncedTables() {
        List<Map<ResourceLocation, ?>> before = SYNCED.stream().<Map<ResourceLocation, ?>>map(DataDefs::all).toList();
        Map<?, ?> legendaries = Defs.LEGENDARIES.all();
        // Connected to a remote server, the client keeps the tables it is sent (on the integrated one it shares the server's).
        game.mc.singleplayerServer = null;
        try {
            game.post(game.bus, new OnDatapackSyncEvent(game.server.m_6846_(), game.player));
        } finally {
            game.mc.singleplayerServer = game.server;
        }
        for (int i = 0; i < SYNCED.size(); i++) {
            assertNotSame(before.get(i), SYNCED.get(i).all());
            assertEquals(before.get(i).keySet(), SYNCED.get(i).all().keySet());
        }
        ResourceLocation starsteel = new ResourceLocation("artificers_almanac", "starsteel");
        assertEquals(((Defs.MaterialDef) before.get(0).get(starsteel)).rarity(), Defs.MATERIALS.get(starsteel).get().rarity());
        assertSame(legendaries, Defs.LEGENDARIES.all());
        game.reloadData();
    }
}
