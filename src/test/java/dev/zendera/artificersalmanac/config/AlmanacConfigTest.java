package dev.zendera.artificersalmanac.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.client.AlmanacScreen;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

// J03 Config: server and client options are read live, so changing one changes what the player sees.
class AlmanacConfigTest {
    private final Game game = Game.get();

    private String check() { return String.join("\n", game.command("/almanac salvage check")); }

    @Test // J03: the server's staff lists (an item id, and a #tag) decide what salvage takes.
    void serverStaffListsAreReadLive() {
        game.hold(new ItemStack(Items.f_41904_));
        assertTrue(check().contains("is not salvageable: not a staff"));
        try {
            AlmanacConfig.EXTRA_STAFFS.set(List.of("minecraft:glass"));
            assertTrue(check().contains("is salvageable: listed in config"));
            AlmanacConfig.EXCLUDED_STAFFS.set(List.of("#artificers_almanac:legendary_staffs"));
            game.hold(new ItemStack(ItemRegistry.ARCHMAGE_STAFF.get()));
            assertTrue(check().contains("is not salvageable: excluded"));
        } finally {
            AlmanacConfig.EXTRA_STAFFS.set(AlmanacConfig.EXTRA_STAFFS.getDefault());
            AlmanacConfig.EXCLUDED_STAFFS.set(AlmanacConfig.EXCLUDED_STAFFS.getDefault());
            game.hold(ItemStack.f_41583_);
        }
    }

    @Test // J03: the client's showMissingMods adds the mods that are not installed to the Almanac's Mods page.
    void clientShowMissingModsIsReadLive() {
        AlmanacScreen screen = game.open(new AlmanacScreen(null));
        try {
            screen.showPage("MODS");
            assertFalse(game.mc.render(0, 0, 0).texts.contains("Tempest Almanac"));
            AlmanacClientConfig.SHOW_MISSING_MODS.set(true);
            screen.showPage("MATERIALS");
            screen.showPage("MODS");
            assertTrue(game.mc.render(0, 0, 0).texts.contains("Tempest Almanac"));
        } finally {
            AlmanacClientConfig.SHOW_MISSING_MODS.set(false);
            screen.showPage("MATERIALS");
            game.closeScreen();
        }
    }
}
