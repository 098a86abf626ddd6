package dev.zendera.artificersalmanac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.client.ClientState;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.Collection;
import dev.zendera.artificersalmanac.data.Titles;
import dev.zendera.artificersalmanac.mechanic.Overcast;
import dev.zendera.artificersalmanac.network.ActionPayload;
import dev.zendera.artificersalmanac.port.PacketDistributor;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.client.main.Main;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

// J01 Start: the host constructs the mod, its registries are filled, and a joining player gets the login refresh.
class StartTest {
    private static <T> long count(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = BuiltInRegistries.registry(key);
        long n = 0;
        for (T value : registry) if (registry.m_7981_(value).m_135827_().equals(ArtificersAlmanac.MODID)) n++;
        return n;
    }

    @Test
    void bootFillsRegistriesAndRefreshesThePlayer() {
        Game game = Game.get();
        assertTrue(game.mods.get(ArtificersAlmanac.MODID) instanceof ArtificersAlmanac);
        assertTrue(game.errors.isEmpty(), () -> "boot errors: " + game.errors);
        assertEquals(20, count(Registries.BLOCK));
        assertEquals(4, count(Registries.f_256922_));
        assertEquals(3, count(Registries.f_256798_));
        assertEquals(2, count(Registries.f_256929_));
        assertEquals(5, count(Registries.f_256840_));
        assertEquals(4, count(Registries.f_256764_));
        assertEquals(4, count(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        assertEquals(1, count(Registries.f_256976_));
        assertEquals(1, count(Registries.f_279569_));
        // 46 items of its own (the runic chalk among them is a BlockItem) and the 19 block items of ModBlocks.
        assertEquals(65, count(Registries.f_256913_));

        // Login refresh: the player wears a title and owes debt, leaves, the client forgets what it had been sent, and
        // on rejoining the title's bonus is back on the new player and progress (with the collection totals) and debt reach the client.
        Titles.Title title = Titles.byId("salvager");
        Attribute stat = title.bonusAttribute().get();
        game.hold(ItemStack.f_41583_); // an item held before would add to the stat until the rejoined player's first tick
        game.tick(1);
        double base = game.player.m_21133_(stat);
        AlmanacProgress.get(game.player).titles.add(title.id());
        PacketDistributor.sendToServer(new ActionPayload("title", title.id()));
        double worn = game.player.m_21133_(stat);
        assertTrue(worn > base);
        Overcast.setDebt(game.player, 7);
        game.logout();
        ClientState.totals = new Collection.Totals(List.of(), List.of(), List.of());
        ClientState.debt = ClientState.maxDebt = 0;
        game.rejoin();
        assertEquals(worn, game.player.m_21133_(stat), 1e-9);
        assertFalse(ClientState.totals.materials().isEmpty());
        assertEquals(7, ClientState.debt);
        assertTrue(ClientState.maxDebt > 0);
        // A respawn after death keeps the title (and its bonus) but not the debt.
        game.respawn(false);
        assertEquals(worn, game.player.m_21133_(stat), 1e-9);
        assertEquals(0, ClientState.debt);
        PacketDistributor.sendToServer(new ActionPayload("title", ""));
        AlmanacProgress.get(game.player).titles.remove(title.id());
    }

    @Test
    void mainRunsTypedCommands() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Main.run(Game.get(), new BufferedReader(new StringReader("/almanac salvage check\n")), new PrintStream(out, true, StandardCharsets.UTF_8));
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("salvageable"), out::toString);
    }
}
