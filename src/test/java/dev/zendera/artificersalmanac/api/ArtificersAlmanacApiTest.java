/*
 * Checks the public API as another mod would use it. Placing a nullstone ward must post exactly
 * one progress event with the right counter, amount and total, and the server and client counts
 * must match. Title and perk metadata are then read by id, and a bonus loot roll with an
 * out-of-range tier is checked and undone. Last, the client API opens the Almanac screen.
 */
package dev.zendera.artificersalmanac.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.client.AlmanacScreen;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

// J54 Public API (ArtificersAlmanacApi, ArtificersAlmanacClientApi) and ArtificerProgressEvent, as another mod uses them.
class ArtificersAlmanacApiTest {
    /**
     * One shared game instance; the player is read once, when the test object is built.
     */
    private final Game game = Game.get();
    private final ServerPlayer p = game.player;

    @Test // J54
    void anotherModHearsProgressAndReadsIt() {
        List<ArtificerProgressEvent> heard = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener((ArtificerProgressEvent e) -> heard.add(e));
        // Read first, so the checks hold whatever earlier tests already added to the counter.
        int before = ArtificersAlmanacApi.count(p, "ward_nullstone");
        game.place(new BlockPos(-400, 64, 0), new ItemStack(ModBlocks.NULLSTONE.get()));
        game.hold(ItemStack.f_41583_);
        // A single placement must post one event, not one per side or per tick.
        assertEquals(1, heard.size());
        ArtificerProgressEvent e = heard.get(0);
        // The total carried by the event is the running count after the addition: before plus
        // amount 1.
        assertTrue(e.getPlayer() == p && e.getCounter().equals("ward_nullstone") && e.getAmount() == 1 && e.getTotal() == before + 1);
        assertEquals(before + 1, ArtificersAlmanacApi.count(p, "ward_nullstone"));
        // The client-side mirror already matches the server count at this point.
        assertEquals(before + 1, ArtificersAlmanacClientApi.count("ward_nullstone"));
        assertTrue(ArtificersAlmanacClientApi.collectionSize() > 0);

        assertTrue(ArtificersAlmanacApi.titles().contains("artificers_almanac:tinkerer"));
        assertEquals("Tinkerer", ArtificersAlmanacApi.titleName("artificers_almanac:tinkerer").getString());
        assertEquals("Assemble 1 staff(s).", ArtificersAlmanacApi.titleRequirement("artificers_almanac:tinkerer").getString());
        assertTrue(ArtificersAlmanacApi.titleBonus("artificers_almanac:tinkerer").getString().matches("Bonus: \\+\\d+% \\S.*"));
        // A title id from another namespace gives empty text rather than an error.
        assertEquals("", ArtificersAlmanacApi.titleRequirement("other_mod:tinkerer").getString());
        ArtificersAlmanacApi.PerkStage second = ArtificersAlmanacApi.perkStages().stream().filter(s -> s.stage() == 2).findFirst().orElseThrow();
        // Stage 2 chains to a stage-1 id: its requirement ends in _1 and its own id in _2.
        assertTrue(second.requires().endsWith("_1") && second.id().endsWith("_2"));
        assertFalse(ArtificersAlmanacApi.perkDescription(second.id()).getString().isEmpty());

        // A bonus loot roll of a tier past the top is clamped to tier 3: 8 dust, and the rest of the roll.
        Inventory inv = p.m_150109_();
        // A copy of each slot, so the whole roll can be undone afterward.
        List<ItemStack> kept = IntStream.range(0, inv.m_6643_()).mapToObj(i -> inv.m_8020_(i).m_41777_()).toList();
        int dust = inv.m_18947_(ModItems.ARCANE_DUST.get());
        ArtificersAlmanacApi.bonusLoot(p, 9);
        // Only arcane dust is counted, so the rest of the roll cannot upset the expected plus 8.
        assertEquals(dust + 8, inv.m_18947_(ModItems.ARCANE_DUST.get()));
        // Puts every slot back from the copies, leaving the shared player as it was for other
        // tests.
        for (int i = 0; i < kept.size(); i++) inv.m_6836_(i, kept.get(i));

        ArtificersAlmanacClientApi.openAlmanac();
        assertTrue(game.screen() instanceof AlmanacScreen);
        // Closed again so later tests on the shared game begin with no screen.
        game.closeScreen();
    }
}
