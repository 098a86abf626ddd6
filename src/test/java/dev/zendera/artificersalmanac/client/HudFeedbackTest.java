package dev.zendera.artificersalmanac.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.fx.Fx;
import dev.zendera.artificersalmanac.item.CellBagItem;
import dev.zendera.artificersalmanac.item.CellData;
import dev.zendera.artificersalmanac.mechanic.Overcast;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.main.Game;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import org.junit.jupiter.api.Test;

// J47 The HUD and feedback on the client: debt overlay, vignette flash, FX playback, keys, and the tooltips of hovered items.
class HudFeedbackTest {
    static final Game g = Game.get();

    static PartData part(String material, PartType type) {
        ResourceLocation id = new ResourceLocation("artificers_almanac", material);
        return PartFactory.forge(id, Defs.MATERIALS.get(id).orElseThrow(), type, Optional.empty(), Optional.empty(), Optional.empty());
    }

    // Draws the HUD alone (no screen, no toasts): how many rectangles its layers filled.
    static int hud() {
        GuiGraphics g2 = new GuiGraphics(g.mc, new MultiBufferSource.BufferSource());
        ((ForgeGui) g.mc.f_91065_).render(g2, 0);
        return g2.fills;
    }

    // J47 Debt draws a bar over the hunger row (raising the right-hand HUD stack), right above Iron's mana bar; a vignette flash washes the screen.
    @Test
    void debtOverlayAndVignette() throws InterruptedException {
        ForgeGui hud = (ForgeGui) g.mc.f_91065_;
        List<ResourceLocation> layers = ForgeGui.overlays().stream().map(Map.Entry::getKey).toList();
        assertEquals(layers.indexOf(new ResourceLocation("irons_spellbooks", "mana_overlay")) + 1, layers.indexOf(new ResourceLocation("artificers_almanac", "mana_debt")));
        Overcast.setDebt(g.player, 0);
        Thread.sleep(2300);   // an earlier test's vignette fades out first
        int fills = hud(), height = hud.rightHeight;
        Overcast.setDebt(g.player, 10);
        assertEquals(10, ClientState.debt);
        assertEquals(fills + 2, hud());
        assertEquals(height + 4, hud.rightHeight);
        Overcast.setDebt(g.player, 0);
        Fx.sendTo(g.player, "vignette", 0x8040FF, 0.7F);
        Thread.sleep(200);   // past its 150 ms fade-in
        assertEquals(fills + 2 + 48, hud());
    }

    // J47 FX sent by the server play on the client: a burst at once, a stream over the following ticks.
    @Test
    void fxPlayback() {
        g.tick(40);   // an earlier test's streams run out first
        List<?> particles = g.clientLevel.particles;
        int before = particles.size();
        Fx.send(g.level, "burst", g.player.m_20182_(), 0xFF8800, 1F, 0.2F);
        assertEquals(before + 20 + 7 + 1, particles.size());
        before = particles.size();
        Fx.stream(g.level, g.player.m_20182_(), g.player.m_20182_().m_82520_(3, 0, 0), 0x5FEBFF);
        assertEquals(before, particles.size());
        g.tick(1);
        assertEquals(before + 4, particles.size());
        g.tick(40);
        before = particles.size();
        g.tick(1);
        assertEquals(before, particles.size());
    }

    // J47 The siphon key reaches the server (no siphon worn: it says so).
    @Test
    void siphonKey() {
        g.drain();
        g.pressKey(ClientSetup.SIPHON_TOGGLE);
        assertEquals(List.of("[action bar] No siphon worn"), g.drain());
    }

    // J47 Hovering items in the inventory: a part compared with the held staff's (Shift for the numbers), the border
    // in the part's rarity colour, and the cell pouch's grid of cells.
    @Test
    void hoverTooltips() {
        g.closeScreen();
        g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        g.hold(PartFactory.staff(StaffParts.EMPTY.with(PartType.CRYSTAL, Optional.of(part("glass", PartType.CRYSTAL)))));
        g.give(PartFactory.stack(part("emerald", PartType.CRYSTAL)));
        ItemStack pouch = new ItemStack(ModItems.CELL_POUCH.get());
        CellBagItem.setCells(pouch, List.of(new CellData(0, 50)));
        g.give(pouch);
        g.open(new InventoryScreen(g.localPlayer));

        GuiGraphics hover = g.mc.render(159, 187, 0);   // hotbar slot 1: the emerald crystal
        assertTrue(hover.tooltip.stream().anyMatch(l -> l.getString().equals("Hold Shift to compare")), hover.tooltip::toString);
        assertEquals(0xF0000000 | PartRarity.UNCOMMON.color().m_126665_(), hover.tooltipBorderStart);
        InputConstants.HELD.add(340);
        try {
            hover = g.mc.render(159, 187, 0);
        } finally {
            InputConstants.HELD.remove(340);
        }
        // The emerald crystal's two stats against the glass one's: +20 max mana, -2% cooldown reduction.
        List<String> lines = hover.tooltip.stream().map(Component::getString).toList();
        assertEquals(2, lines.size() - 1 - lines.indexOf("Compared with Glass Crystal:"), lines::toString);

        hover = g.mc.render(177, 187, 0);               // hotbar slot 2: the pouch with one cell of four
        CellBagTooltip grid = (CellBagTooltip) hover.tooltipImage;
        assertEquals(4 * 18 + 2, grid.m_142069_(g.mc.f_91062_));
        assertEquals(20 + 4, grid.m_142103_());
        g.closeScreen();
    }
}
