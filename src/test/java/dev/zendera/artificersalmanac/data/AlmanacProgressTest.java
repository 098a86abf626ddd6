package dev.zendera.artificersalmanac.data;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.client.ClientState;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.main.Game;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// J40 What playing records in the Almanac: counters, discoveries and the collection, toasts, titles, quest advancements.
class AlmanacProgressTest {
    static final Game g = Game.get();

    static boolean advancement(String quest) {
        return g.player.m_8960_().m_135996_(g.server.m_129889_().m_136041_(QuestAdvancements.id(quest))).m_8193_();
    }

    @AfterEach
    void cleanUp() {
        Attachments.set(g.player, ModAttachments.PROGRESS, new AlmanacProgress());
        AlmanacProgress.sync(g.player);
        g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
    }

    // J40 Raising a table counts its tier (title Artificer, quest advancement); carrying a part discovers its material.
    @Test
    void playingRecordsProgress() {
        g.closeScreen();
        cleanUp();
        AlmanacProgress p = AlmanacProgress.get(g.player);
        g.drain();
        int toasts = g.mc.m_91300_().toasts().size();

        // Adept notes used on a fresh table: table_tier 2 earns the Artificer title and the adept_table advancement.
        BlockPos pos = new BlockPos(8100, 64, 0);
        g.place(pos, new ItemStack(ModBlocks.ARTIFICERS_TABLE.get()));
        g.hold(new ItemStack(ModItems.NOTES.get()));
        g.useBlock(pos);
        assertEquals(2, p.count(AlmanacProgress.TABLE_TIER));
        assertEquals(List.of("artificer"), p.earnedTitles());
        assertTrue(g.drain().contains("Title earned: Artificer"));
        assertTrue(advancement("adept_table"));

        // A fire core carried for a second: the material is discovered, toasted, and counted in the client's collection.
        ResourceLocation fire = new ResourceLocation("artificers_almanac", "fire_core");
        Defs.MaterialDef def = Defs.MATERIALS.get(fire).orElseThrow();
        g.give(PartFactory.stack(PartFactory.forge(fire, def, PartType.CORE, Optional.empty(), Optional.empty(), def.school())));
        g.tick(20);
        assertEquals(List.of(fire.toString()), List.copyOf(p.materials));
        assertTrue(ClientState.progress.materials.contains(fire.toString()));
        assertEquals(1, Collection.have(ClientState.progress, ClientState.totals));
        assertTrue(advancement("school_core"));

        // Two toasts came up, for the title and the find: each shows its heading and the name.
        assertEquals(toasts + 2, g.mc.m_91300_().toasts().size());
        GuiGraphics shown = new GuiGraphics(g.mc, new MultiBufferSource.BufferSource());
        for (Toast t : g.mc.m_91300_().toasts().subList(toasts, toasts + 2)) t.m_7172_(shown, g.mc.m_91300_(), 0);
        assertEquals(List.of("Title earned", "Artificer", "Collected", "Fire Rune"), shown.texts);
        // Carrying it longer discovers nothing new: no second toast.
        toasts = g.mc.m_91300_().toasts().size();
        g.tick(20);
        assertEquals(toasts, g.mc.m_91300_().toasts().size());
    }
}
