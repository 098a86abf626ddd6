package dev.zendera.artificersalmanac.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.config.AlmanacClientConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.data.Titles;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.network.ActionPayload;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.port.PacketDistributor;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.main.Game;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The Almanac screen (J45) and the actions it sends to the server (J41-J44), clicked as a player does.
// Spots on the 427x240 window: bookmark of section s at (20, 42 + 34s), pill k of 4 at (68 + 34k, 48), list row r at
// (100, 66 + 12r), the action button at (250, 200), the search box at (300, 20), the settings mark at (25, 205).
class AlmanacScreenTest {
    static final Game g = Game.get();

    // Before and after each test: no screen, an empty inventory, no Almanac progress (on both sides).
    static AlmanacProgress fresh() {
        g.closeScreen();
        g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        Attachments.set(g.player, ModAttachments.PROGRESS, new AlmanacProgress());
        AlmanacProgress.sync(g.player);
        g.drain();
        return AlmanacProgress.get(g.player);
    }

    @AfterEach
    void cleanUp() { fresh(); }

    // Opens the book as the player does (using the Almanac), then turns to page `pill` of section `section`.
    static void open(int section, int pill) {
        g.hold(new ItemStack(ModItems.ALMANAC.get()));
        g.useItem();
        assertTrue(g.screen() instanceof AlmanacScreen);
        g.click(20, 42 + 34 * section);
        g.click(68 + 34 * pill, 48);
    }

    static void row(int r) { g.click(100, 66 + 12 * r); }

    // The text the open screen draws (the screen alone: no HUD, no toasts).
    static String shown() {
        GuiGraphics out = new GuiGraphics(g.mc, new MultiBufferSource.BufferSource());
        g.screen().m_88315_(out, 0, 0, 0);
        return String.join("\n", out.texts);
    }

    static int dust() { return g.player.m_150109_().m_18947_(ModItems.ARCANE_DUST.get()); }

    static void send(String action, String arg) { PacketDistributor.sendToServer(new ActionPayload(action, arg)); }

    // Forges at a new table at x, the player beside it: each item is shift-clicked in from the hotbar, then the forge button for `type` is pressed.
    static void forge(int x, PartType type, ItemStack... items) {
        BlockPos pos = new BlockPos(x, 64, 0);
        g.player.m_6027_(x + 0.5, 65, 2.5);
        g.place(pos, new ItemStack(ModBlocks.ARTIFICERS_TABLE.get()));
        g.hold(ItemStack.f_41583_);
        g.useBlock(pos);
        for (ItemStack s : items) {
            g.give(s);
            g.quickMove(38);
        }
        g.clickMenuButton(2 + type.ordinal());
    }

    // J41 A met quest is claimed from the Quests page: the prize paid once, the quest marked claimed.
    @Test
    void claimQuest() {
        AlmanacProgress p = fresh();
        forge(8200, PartType.CRYSTAL, new ItemStack(Items.f_41904_));
        assertEquals(1, p.count(AlmanacProgress.FORGED));
        open(2, 0);
        row(0);
        assertTrue(shown().contains("First Part"));
        assertTrue(g.click(250, 200));
        assertTrue(p.claimed.contains("quest/forge_part"));
        assertEquals(1, p.count(AlmanacProgress.QUESTS));
        assertEquals(4, dust());
        assertTrue(g.drain().contains("[action bar] Quest complete: First Part"));
        g.tick(1);
        assertTrue(ClientState.progress.claimed.contains("quest/forge_part"));
        assertTrue(shown().contains("Claimed"));
        assertFalse(g.click(250, 200));
        // The server refuses a second claim, and the next quest (School Core: open now, not met).
        send("quest", "forge_part");
        send("quest", "school_core");
        assertEquals(4, dust());
        assertEquals(1, p.count(AlmanacProgress.QUESTS));
    }

    // J41 Every shipped material discovered (parts of each carried) meets the last collection quest and earns the Collector title.
    @Test
    void everyShippedMaterialMeetsTheCollectionGoals() {
        AlmanacProgress p = fresh();
        List<Map.Entry<ResourceLocation, Defs.MaterialDef>> all = List.copyOf(Defs.MATERIALS.all().entrySet());
        for (int i = 0; i < all.size(); i++) {
            Defs.MaterialDef def = all.get(i).getValue();
            g.give(PartFactory.stack(PartFactory.forge(all.get(i).getKey(), def, def.parts().keySet().iterator().next(),
                    Optional.empty(), Optional.empty(), def.school())));
            if (i % 30 == 29 || i == all.size() - 1) {
                g.tick(20);
                g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
            }
        }
        assertTrue(p.titles.contains("collector"));
        p.claimed.add("quest/materials_30");
        send("quest", "materials_60");
        assertTrue(p.claimed.contains("quest/materials_60"));
        assertEquals(32, dust());
    }

    // J42 A met reward is claimed from the Rewards page: a carried legendary part meets "Find 1 legendary".
    @Test
    void claimReward() {
        AlmanacProgress p = fresh();
        var legendary = Defs.LEGENDARIES.all().entrySet().iterator().next();
        g.give(PartFactory.stack(ModularStaffItem.parts(PartFactory.legendary(legendary.getKey(), legendary.getValue()))
                .get(PartType.CORE).orElseThrow()));
        g.tick(20);
        assertEquals(1, p.legendaries.size());
        open(2, 3);
        row(6);
        assertTrue(shown().contains("Find 1 legendary"));
        assertTrue(g.click(250, 200));
        assertTrue(p.claimed.contains("legendary_1"));
        assertEquals(16, dust());
        assertTrue(g.drain().contains("[action bar] Reward claimed: Find 1 legendary"));
        // Paid once; an unmet reward pays nothing.
        send("claim", "legendary_1");
        send("claim", "seals_3");
        assertEquals(16, dust());
        assertFalse(p.claimed.contains("seals_3"));
    }

    // J43 An earned title is worn from the Titles page: a gold prefix on the name and its stat bonus; clicked again, taken off.
    @Test
    void wearTitle() {
        AlmanacProgress p = fresh();
        p.titles.add("artificer");
        AlmanacProgress.sync(g.player);
        AttributeInstance power = g.player.m_21051_(AttributeRegistry.SPELL_POWER.get());
        double base = power.getValue();
        open(2, 1);
        row(2);
        assertTrue(shown().contains("Wear title"));
        assertTrue(g.click(250, 200));
        assertEquals("artificer", Titles.worn(g.player));
        assertEquals("[Artificer] Dev", g.player.m_5446_().getString());
        assertEquals(base + 0.03 * power.getBaseValue(), power.getValue(), 1e-9);
        // A title not earned is refused.
        send("title", "tinkerer");
        assertEquals("artificer", Titles.worn(g.player));
        g.tick(1);
        assertTrue(shown().contains("Hide title"));
        assertTrue(g.click(250, 200));
        assertEquals("", Titles.worn(g.player));
        assertEquals("Dev", g.player.m_5446_().getString());
        assertEquals(base, power.getValue(), 1e-9);
    }

    // J44 A perk is bought with dust from the Perks page, and works: Efficient Forge makes a core cost one material less.
    @Test
    void buyPerk() {
        AlmanacProgress p = fresh();
        open(2, 2);
        g.give(new ItemStack(ModItems.ARCANE_DUST.get(), 12));
        row(2);
        assertTrue(shown().contains("Buy (12 dust)"));
        assertTrue(g.click(250, 200));
        assertEquals(1, ArtificerPerks.rank(g.player, ArtificerPerks.EFFICIENT_FORGE));
        assertEquals(0, dust());
        assertTrue(g.drain().contains("[action bar] Perk learned: Efficient Forge (rank 1)"));
        // Rank 2 costs 24 dust: without it the button is dead and the server refuses.
        g.tick(1);
        assertFalse(g.click(250, 200));
        send("perk", "efficient_forge");
        assertTrue(g.drain().contains("[action bar] Needs 24 Arcane Dust"));
        assertEquals(1, p.perks.get("efficient_forge"));
        g.closeScreen();
        // An emerald core (3 emeralds, a fire rune focus) now takes 2 emeralds.
        forge(8204, PartType.CORE, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("irons_spellbooks", "fire_rune"))),
                new ItemStack(Items.f_42616_, 3));
        assertEquals(1, g.clientMenu().m_38853_(5).m_7993_().m_41613_());
        assertFalse(g.clientMenu().m_38853_(7).m_7993_().m_41619_());
    }

    // J45 Open by the book or the key, turn pages by bookmark and pill, search, flip the settings switch.
    @Test
    void openTurnSearchAndSettings() {
        fresh();
        open(0, 0);
        assertTrue(shown().contains("All materials"));
        open(2, 1);
        String titles = shown();
        assertTrue(titles.contains("Tinkerer") && titles.contains("Salvager"), titles);
        g.click(300, 20);
        g.type("tink");
        String found = shown();
        assertTrue(found.contains("Tinkerer"));
        assertFalse(found.contains("Salvager"));
        g.closeScreen();
        g.pressKey(ClientSetup.OPEN_ALMANAC);
        assertTrue(g.screen() instanceof AlmanacScreen);
        g.click(25, 205);
        assertTrue(shown().contains("Show missing mods"));
        boolean before = AlmanacClientConfig.get(AlmanacClientConfig.SHOW_MISSING_MODS);
        g.click(210, 70);
        assertEquals(!before, AlmanacClientConfig.get(AlmanacClientConfig.SHOW_MISSING_MODS));
        AlmanacClientConfig.SHOW_MISSING_MODS.set(before);
        g.closeScreen();
    }

    // J45 The survival inventory's Almanac button (at 251, 98, right of the recipe book): opens the Almanac, Esc goes back;
    // switched off there is none; the offsets move it.
    @Test
    void inventoryButton() {
        fresh();
        g.openInventory();
        assertTrue(g.click(255, 100));
        assertTrue(g.screen() instanceof AlmanacScreen);
        g.closeScreen();
        assertTrue(g.screen() instanceof InventoryScreen);
        AlmanacClientConfig.INVENTORY_BUTTON.set(false);
        g.openInventory();
        assertFalse(g.click(255, 100));
        AlmanacClientConfig.INVENTORY_BUTTON.set(true);
        AlmanacClientConfig.INVENTORY_BUTTON_X.set(30);
        AlmanacClientConfig.INVENTORY_BUTTON_Y.set(10);
        try {
            g.openInventory();
            assertFalse(g.click(255, 100));
            assertTrue(g.click(297, 110));
            assertTrue(g.screen() instanceof AlmanacScreen);
        } finally {
            AlmanacClientConfig.INVENTORY_BUTTON_X.set(0);
            AlmanacClientConfig.INVENTORY_BUTTON_Y.set(0);
        }
    }
}
