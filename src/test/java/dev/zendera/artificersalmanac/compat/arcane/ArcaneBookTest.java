package dev.zendera.artificersalmanac.compat.arcane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.arcaneframework.codex.BookOpenResult;
import dev.zendera.arcaneframework.codex.CodexHub;
import dev.zendera.arcaneframework.codex.NativeBook;
import dev.zendera.artificersalmanac.client.AlmanacScreen;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.main.Game;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.junit.jupiter.api.Test;

// J53 Arcane codex: with the Arcane Framework loaded (standin.mods names arcane_framework when the client
// setup runs), its codex hub lists the Almanac as a native book and opens it.
class ArcaneBookTest {
    @Test // J53
    void theCodexHubHoldsAndOpensTheAlmanac() {
        Game game = Game.get();
        assertTrue(CodexHub.books().stream().noneMatch(b -> b.id().equals(ArcaneBook.ID)), "the boot ran without the framework");
        String mods = System.getProperty("standin.mods", "");
        System.setProperty("standin.mods", "arcane_framework");
        try {
            // The client setup again, as a boot with the framework runs it; its main-thread work (screens,
            // item properties) already ran in this JVM's boot and may run only once.
            game.post(game.modBus, new FMLClientSetupEvent() {
                @Override public CompletableFuture<Void> enqueueWork(Runnable work) { return CompletableFuture.completedFuture(null); }
            });
        } finally {
            System.setProperty("standin.mods", mods);
        }
        NativeBook book = CodexHub.books().stream().filter(b -> b.id().equals(ArcaneBook.ID)).findFirst().orElseThrow();
        assertEquals("Artificer's Almanac", book.title().getString());
        assertEquals(ModItems.ALMANAC.get(), book.icon().get().m_41720_());
        assertEquals(BookOpenResult.OPENED, CodexHub.open(ArcaneBook.ID));
        assertTrue(game.screen() instanceof AlmanacScreen);
        game.closeScreen();
    }
}
