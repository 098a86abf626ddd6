package dev.zendera.artificersalmanac.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.compat.FtbQuestsExport;
import dev.zendera.artificersalmanac.data.Quests;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import org.junit.jupiter.api.Test;

class AlmanacCommandTest {
    private final Game game = Game.get();

    @Test // J04: the held item is judged a staff or not, with the reason and the parts it would give.
    void salvageCheckJudgesTheHeldItem() {
        game.hold(new ItemStack(ItemRegistry.ARCHMAGE_STAFF.get()));
        String yes = String.join("\n", game.command("/almanac salvage check"));
        assertTrue(yes.contains("is salvageable: casting implement. Parts:"), yes);
        // The archmage staff's salvage def: a legendary core with 2 stats, a crystal and a shaft with 1 each.
        assertEquals(3, yes.split("\n - ").length - 1, yes);
        assertTrue(yes.contains("Legendary (2)"), yes);
        // The apprentice staff's def names no stats: its parts take the staff's main-hand ones (spell power, max mana, attack damage).
        game.hold(new ItemStack(ItemRegistry.APPRENTICE_STAFF.get()));
        String apprentice = String.join("\n", game.command("/almanac salvage check"));
        assertTrue(apprentice.endsWith(" - Core Uncommon (1)\n - Crystal Uncommon (1)\n - Shaft Uncommon (1)"), apprentice);
        game.hold(new ItemStack(ModItems.MODULAR_STAFF.get()));
        String no = String.join("\n", game.command("almanac salvage check"));
        assertTrue(no.contains("is not salvageable: not a staff"), no);
        game.hold(ItemStack.f_41583_);
    }

    @Test // J05: operators see the staffs per mod and the staff-like names the pipeline declines.
    void salvageScanCountsStaffsPerMod() {
        String out = String.join("\n", game.command("/almanac salvage scan"));
        assertTrue(out.contains("2 staffs found: irons_spellbooks 2"), out);
        // The mod's own part items and an unassembled modular staff have staff-like names but are not staffs.
        assertTrue(out.contains("5 staff-like items missed") && out.contains(" - artificers_almanac:staff_pommel"), out);
        // Below operator level the branch is not there.
        List<Component> told = new ArrayList<>();
        game.commands.performPrefixedCommand(new CommandSourceStack(game.player, 0, told::add), "/almanac salvage scan");
        assertTrue(told.size() == 1 && told.get(0).getString().startsWith("Incorrect argument"), told::toString);
    }

    @Test // J06: /almanac ftbquests writes the chapter; server start writes it only with FTB Quests loaded and no file.
    void ftbQuestsChapterIsWritten() throws Exception {
        Path file = FtbQuestsExport.chapterFile();
        Files.deleteIfExists(file);
        String out = String.join("\n", game.command("/almanac ftbquests"));
        assertTrue(out.contains("Quest chapter written to " + file), out);
        String snbt = Files.readString(file);
        for (Quests.Quest q : Quests.ALL) assertTrue(snbt.contains("\"artificers_almanac:almanac/" + q.id() + "\""), q.id());

        String mods = System.getProperty("standin.mods", "");
        try {
            Files.delete(file);
            game.post(game.bus, new ServerAboutToStartEvent(game.server));
            assertFalse(Files.exists(file), "FTB Quests is not loaded");
            System.setProperty("standin.mods", "ftbquests");
            game.post(game.bus, new ServerAboutToStartEvent(game.server));
            assertEquals(snbt, Files.readString(file));
            Files.writeString(file, "hand edited");
            game.post(game.bus, new ServerAboutToStartEvent(game.server));
            assertEquals("hand edited", Files.readString(file));
        } finally {
            System.setProperty("standin.mods", mods);
        }
    }
}
