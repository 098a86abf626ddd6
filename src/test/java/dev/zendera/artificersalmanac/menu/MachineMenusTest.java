package dev.zendera.artificersalmanac.menu;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.ArtificersAlmanac;
import dev.zendera.artificersalmanac.block.ManaCondenserBlock;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.item.ManaCellItem.Kind;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.Salvage;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

// The Salvage Anvil (J14) and the Mana Condenser (J15), used as a player would; blocks at x = 5000 + 4n.
public class MachineMenusTest {
    static final Game g = Game.get();

    // Places the block, stands by it with an empty inventory and uses it (opens its menu).
    public static BlockPos open(int n, Block block) {
        BlockPos pos = new BlockPos(5000 + 4 * n, 64, 0);
        g.player.m_6027_(pos.m_123341_() + 0.5, 65, 0.5);
        g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        g.place(pos, new ItemStack(block));
        g.hold(ItemStack.f_41583_);
        g.useBlock(pos);
        return pos;
    }

    // A modular staff of one material, built from parts forged by the mod's PartFactory.
    public static ItemStack staff(String material) {
        ResourceLocation id = new ResourceLocation(ArtificersAlmanac.MODID, material);
        Map<PartType, PartData> parts = new EnumMap<>(PartType.class);
        for (PartType t : PartType.values())
            parts.put(t, PartFactory.forge(id, Defs.MATERIALS.get(id).orElseThrow(), t, Optional.empty(), Optional.empty(), Optional.empty()));
        return PartFactory.staff(new StaffParts(parts, List.of(), List.of(), Optional.empty()));
    }

    // Shift-clicks a stack from the first hotbar slot (menu index hotbar0) into the machine.
    public static void insert(ItemStack s, int hotbar0) {
        g.hold(s);
        g.quickMove(hotbar0);
    }

    static ItemStack out(int slot) { return g.player.containerMenu.m_38853_(slot).m_7993_(); }

    // J14 Salvage a staff into parts + dust, a part into dust, an empty cell into a material (button 0).
    @Test
    void salvagesStaffPartAndEmptyCell() {
        double loss = AlmanacConfig.PART_LOSS_CHANCE.get();
        AlmanacConfig.PART_LOSS_CHANCE.set(0.0);
        try {
            open(0, ModBlocks.SALVAGE_ANVIL.get());
            insert(staff("manasteel"), 33);
            g.clickMenuButton(0);
            assertTrue(out(0).m_41619_());
            for (int i = 1; i <= 4; i++) assertTrue(out(i).m_41720_() instanceof PartItem, "part " + i);
            assertEquals(1, out(SalvageAnvilMenu.DUST).m_41613_());
            ItemStack core = out(1).m_41777_();
            for (int i = 1; i <= 4; i++) g.quickMove(i);
            insert(core, 33);
            g.clickMenuButton(0);
            assertEquals(1 + Salvage.dustFor(core), out(SalvageAnvilMenu.DUST).m_41613_());
            insert(ManaCellItem.empty(Kind.BASIC), 33);
            g.clickMenuButton(0);
            assertTrue(out(1).m_150930_(ModItems.MANASTEEL_NUGGET.get()) || out(1).m_150930_(ModItems.MANALITE_SHARD.get()), () -> out(1).toString());
            assertTrue(out(0).m_41619_());
            // The apprentice staff's def names no stats: its crystal holds the staff's own +25 max mana.
            g.quickMove(1);
            insert(new ItemStack(ItemRegistry.APPRENTICE_STAFF.get()), 33);
            g.clickMenuButton(0);
            PartData crystal = Components.get(out(2), ModComponents.PART);
            assertEquals(new ResourceLocation("irons_spellbooks", "max_mana"), crystal.stats().get(0).attribute());
            assertEquals(25, crystal.stats().get(0).amount() * crystal.rarity().statMultiplier(), 1e-9);
        } finally {
            AlmanacConfig.PART_LOSS_CHANCE.set(loss);
            g.closeScreen();
        }
    }

    // J14 rule: with salvageLegendaries off a legendary staff is refused (state 3) and stays in the input.
    @Test
    void refusesLegendaryStaffWhenConfigForbids() {
        AlmanacConfig.SALVAGE_LEGENDARIES.set(false);
        try {
            open(1, ModBlocks.SALVAGE_ANVIL.get());
            var legendary = Defs.LEGENDARIES.all().entrySet().iterator().next();
            insert(PartFactory.legendary(legendary.getKey(), legendary.getValue()), 33);
            g.clickMenuButton(0);
            assertEquals(3, ((SalvageAnvilMenu) g.clientMenu()).clientState());
            assertTrue(out(0).m_41720_() instanceof ModularStaffItem);
            assertTrue(out(1).m_41619_());
        } finally {
            AlmanacConfig.SALVAGE_LEGENDARIES.set(true);
            g.closeScreen();
        }
    }

    // J15 Pour the player's mana into a cell (0; refused without mana; holding Pour pours again after a delay), seal it into the output (1).
    @Test
    void poursManaAndSealsACell() {
        BlockPos pos = open(2, ModBlocks.MANA_CONDENSER.get());
        ManaCondenserMenu client = (ManaCondenserMenu) g.clientMenu();
        insert(new ItemStack(ModItems.MANASTEEL_NUGGET.get()), 31);
        insert(new ItemStack(ModItems.MANALITE_SHARD.get()), 31);
        assertEquals(Kind.BASIC, client.clientKind());
        Mana.set(g.player, 0);
        g.clickMenuButton(0);
        assertEquals(0, client.clientPoured());
        Mana.set(g.player, 200);
        g.clickMenuButton(0);
        int step = ManaCondenserMenu.pourStep();
        assertEquals(step, client.clientPoured());
        assertEquals(200 - step, Mana.get(g.player), 1e-3);
        assertEquals(2, g.level.m_8055_(pos).m_61143_(ManaCondenserBlock.LEVEL));
        var screen = (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) g.screen();
        g.tick(1);   // the screen enables Pour from the synced menu
        try {
            assertTrue(g.pressMouse(screen.getGuiLeft() + 16, screen.getGuiTop() + 86));
            g.tick(7);
            assertEquals(2 * step, client.clientPoured());
            g.tick(1);
            assertEquals(3 * step, client.clientPoured());
        } finally {
            g.releaseMouse();
        }
        g.clickMenuButton(1);
        ItemStack cell = out(ManaCondenserMenu.OUTPUT);
        assertTrue(cell.m_150930_(ModItems.MANALITE_CELL.get()));
        assertEquals(Kind.BASIC.base() + 3 * step, ManaCellItem.mana(cell));
        assertTrue(out(0).m_41619_() && out(1).m_41619_());
        g.closeScreen();
        assertEquals(0, g.level.m_8055_(pos).m_61143_(ManaCondenserBlock.LEVEL));

        // Poured into a reinforced cell, then the mix made basic: the block shows a full cell, sealed at the basic max.
        pos = open(3, ModBlocks.MANA_CONDENSER.get());
        insert(new ItemStack(ModItems.MANASTEEL_INGOT.get()), 31);
        insert(new ItemStack(ModItems.MANALITE_SHARD.get(), 3), 31);
        insert(new ItemStack(Items.f_41904_), 31);
        Mana.set(g.player, 1000);
        for (int i = 0; i < 5; i++) g.clickMenuButton(0);
        g.quickMove(0);
        insert(new ItemStack(ModItems.MANASTEEL_NUGGET.get()), 31);
        g.quickMove(2);
        assertEquals(Kind.BASIC, ((ManaCondenserMenu) g.clientMenu()).clientKind());
        assertEquals(4, g.level.m_8055_(pos).m_61143_(ManaCondenserBlock.LEVEL));
        g.clickMenuButton(1);
        assertEquals(Kind.BASIC.max(), ManaCellItem.mana(out(ManaCondenserMenu.OUTPUT)));
        g.closeScreen();
    }
}
