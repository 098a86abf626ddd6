package dev.zendera.artificersalmanac.mechanic;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import org.junit.jupiter.api.Test;

// Core armour (J32): crafted at x = 7000.
class CoreArmorTest {
    static final Game g = Game.get();
    static final ResourceLocation FIRE = new ResourceLocation("irons_spellbooks", "fire");

    static ItemStack core(Optional<ResourceLocation> school) {
        ResourceLocation id = new ResourceLocation("artificers_almanac", "fire_core");
        return PartFactory.stack(PartFactory.forge(id, Defs.MATERIALS.get(id).get(), PartType.CORE, Optional.empty(), Optional.empty(), school));
    }

    static ItemStack craft(String... rows) {
        ItemStack[] grid = new ItemStack[rows.length * 3];
        for (int i = 0; i < grid.length; i++) {
            char c = rows[i / 3].charAt(i % 3);
            grid[i] = c == 'I' ? new ItemStack(ModItems.MANASTEEL_INGOT.get()) : c == 'C' ? core(Optional.of(FIRE)) : null;
        }
        return g.craft(3, grid);
    }

    // J32 A core crafted into each piece gives that school's power and resistance; four of one school add the set
    // bonus (power, cooldown); the worn armour lights the player's spot; taking it off undoes all of it.
    @Test
    void coreArmourPowersTheSchoolAndGlows() {
        g.player.m_6027_(7000.5, 64, 0.5);
        g.hold(ItemStack.f_41583_); // a held item's stats would add to the armour's
        ItemStack[] worn = {craft("III", "ICI"), craft("ICI", "III", "III"), craft("III", "ICI", "I I"), craft("ICI", "I I")};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) {
            assertEquals("irons_spellbooks:fire", ArmorCores.core(worn[i]).school(), () -> "" + worn[0]);
            g.player.setItemSlot(slots[i], worn[i]);
        }
        g.tick(25);
        // Fire core is uncommon: 0.025 power and half that resistance per piece, +0.05 power and +0.03 cooldown for the set.
        assertEquals(1.15, g.player.m_21133_(Schools.powerAttribute(FIRE).get()), 1e-6);
        assertEquals(1.05, g.player.m_21133_(Schools.resistAttribute(FIRE).get()), 1e-6);
        assertEquals(1.03, g.player.m_21133_(AttributeRegistry.COOLDOWN_REDUCTION.get()), 1e-6);
        BlockPos eye = BlockPos.m_274561_(g.player.m_20185_(), g.player.m_20188_(), g.player.m_20189_());
        assertTrue(g.level.m_8055_(eye).m_60713_(Blocks.f_152480_));
        assertEquals(12, g.level.m_8055_(eye).m_61143_(LightBlock.f_153657_));

        g.player.setItemSlot(EquipmentSlot.FEET, ItemStack.f_41583_);
        g.tick(20);
        assertEquals(1.075, g.player.m_21133_(Schools.powerAttribute(FIRE).get()), 1e-6);
        assertEquals(1.0, g.player.m_21133_(AttributeRegistry.COOLDOWN_REDUCTION.get()), 1e-6);
        for (EquipmentSlot s : slots) g.player.setItemSlot(s, ItemStack.f_41583_);
        g.tick(3);
        assertTrue(g.level.m_8055_(eye).m_60795_());
    }

    // J32 The recipe wants a core with a school: a schoolless core, or a core outside the shape, crafts nothing.
    @Test
    void recipeRefusesCoresWithoutSchool() {
        ItemStack i = new ItemStack(ModItems.MANASTEEL_INGOT.get());
        assertTrue(g.craft(3, i, i.m_41777_(), i.m_41777_(), i.m_41777_(), core(Optional.empty()), i.m_41777_()).m_41619_());
        assertTrue(craft("III", "III").m_41619_());
    }

    // J32 The armour's tooltip names its core's school and rarity: a cataclysmic core reads as cataclysmic.
    @Test
    void tooltipNamesTheCoreRarity() {
        ResourceLocation id = new ResourceLocation("artificers_almanac", "fire_core");
        ItemStack i = new ItemStack(ModItems.MANASTEEL_INGOT.get()), c = PartFactory.stack(PartFactory.forge(id, Defs.MATERIALS.get(id).get(),
                PartType.CORE, Optional.empty(), Optional.empty(), Optional.of(FIRE)).withRarity(PartRarity.CATACLYSMIC));
        ItemStack helmet = g.craft(3, i, i.m_41777_(), i.m_41777_(), i.m_41777_(), c, i.m_41777_());
        List<String> lines = helmet.getTooltipLines(g.player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("Core: ") && l.endsWith("(Cataclysmic)")), lines::toString);
    }
}
