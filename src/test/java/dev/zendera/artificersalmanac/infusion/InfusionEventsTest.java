package dev.zendera.artificersalmanac.infusion;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

// Infusion at run time (J34), at x = 7100.
class InfusionEventsTest {
    static final Game g = Game.get();

    // J34 A fire-charged staff adds fire power while held and glints; a cast from it costs 5% less and drains a
    // quarter of the cost from the charge (emptied: no glint, the drain kept as xp); a charged pickaxe digs faster.
    @Test
    void chargedStaffAndToolWork() {
        g.player.m_6027_(7100.5, 64, 0.5);
        ResourceLocation fire = new ResourceLocation("irons_spellbooks", "fire"), mat = new ResourceLocation("artificers_almanac", "fire_core");
        ItemStack staff = g.hold(PartFactory.staff(new StaffParts(Map.of(PartType.CORE, PartFactory.forge(mat, Defs.MATERIALS.get(mat).get(),
                PartType.CORE, Optional.empty(), Optional.empty(), Optional.of(fire))), List.of(), List.of(), Optional.empty())));
        g.tick(1);
        double before = g.player.m_21133_(Schools.powerAttribute(fire).get());
        assertFalse(staff.m_41790_());
        Infusion.set(staff, new InfusionData(fire.toString(), 13, 0, 0));
        assertTrue(staff.m_41790_());
        g.tick(1);
        assertEquals(before + 0.15, g.player.m_21133_(Schools.powerAttribute(fire).get()), 1e-6);

        MagicData.getPlayerMagicData(g.player).setMana(100);
        assertTrue(g.cast("lightning_bolt", 1));
        // Cost 50 - 5% = 47.5, rounded to 48; drain 50 x 0.25 = 12.5, rounded to 13.
        assertEquals(52, MagicData.getPlayerMagicData(g.player).getMana(), 1e-3);
        assertEquals(new InfusionData(fire.toString(), 0, 0, 13), Infusion.get(g.player.m_21205_()));
        assertFalse(g.player.m_21205_().m_41790_());

        BlockPos pos = new BlockPos(7100, 63, 0);
        ItemStack pick = g.hold(new ItemStack(ModItems.MANASTEEL_PICKAXE.get()));
        float plain = g.breakSpeed(pos);
        Infusion.set(pick, new InfusionData("", 50, 0, 0));
        assertEquals(plain * 1.15F, g.breakSpeed(pos), 1e-4);
        // Its tooltip's bar, with the tools' capacity since lowered under the charge, is full.
        int capacity = AlmanacConfig.TOOL_CAPACITY.get();
        AlmanacConfig.TOOL_CAPACITY.set(25);
        try {
            assertTrue(pick.getTooltipLines(g.player, TooltipFlag.NORMAL).stream().anyMatch(l -> l.getString().startsWith("\u25a0".repeat(10) + " 50/25")));
        } finally {
            AlmanacConfig.TOOL_CAPACITY.set(capacity);
        }
        g.hold(ItemStack.f_41583_);
        g.tick(1);
    }
}
