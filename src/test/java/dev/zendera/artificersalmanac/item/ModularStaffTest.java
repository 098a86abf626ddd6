/*
 * Builds a modular staff from forged parts and checks that holding it adds the parts' attributes,
 * using it casts the core's imbued spell at a nearby zombie, and its tooltip gives a summary or,
 * with Shift held, the parts. The public forge helper is shared with ItemUseTest.
 */
package dev.zendera.artificersalmanac.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.part.StaffSpell;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.main.Game;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

public class ModularStaffTest {
    /**
     * Looks the material up under the artificers_almanac namespace; orElseThrow fails the test at
     * once for an unknown material, and the part takes the definition's own school.
     */
    public static PartData forge(String material, PartType type) {
        ResourceLocation id = new ResourceLocation("artificers_almanac", material);
        Defs.MaterialDef def = Defs.MATERIALS.get(id).orElseThrow();
        return PartFactory.forge(id, def, type, Optional.empty(), Optional.empty(), def.school());
    }

    // J17: a staff of a fire core (imbued with Firebolt 3) and a manasteel shaft: its attributes, its cast, its tooltip.
    @Test
    void staffTakesStatsAndSpellFromItsParts() {
        Game game = Game.get();
        ServerPlayer p = game.player;
        p.m_6027_(4000, 64, 0);
        // Imbued at level 9, above the cap; the cast and tooltip below expect level 3.
        PartData core = StaffSpell.imbue(forge("fire_core", PartType.CORE), new SpellData(SpellRegistry.getSpell("irons_spellbooks:firebolt"), 9));
        ItemStack staff = PartFactory.staff(new StaffParts(Map.of(PartType.CORE, core, PartType.SHAFT, forge("manasteel", PartType.SHAFT)),
                List.of(), List.of(), Optional.empty()));
        // The bare-hand attack value is read after a tick with nothing held, so the +4 below is
        // measured against the same baseline.
        game.hold(ItemStack.f_41583_);
        game.tick(1);
        double hand = p.m_21133_(Attributes.f_22281_);
        game.hold(staff);
        game.tick(1);
        // Uncommon fire core: +0.08 x 1.25 fire power; the staff's base 2 attack damage and the manasteel shaft's +2.
        assertEquals(1.1, p.m_21133_(BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation("irons_spellbooks", "fire_spell_power"))), 1e-6);
        // Hand plus 4: the staff's base 2 and the shaft's 2.
        assertEquals(hand + 4.0, p.m_21133_(Attributes.f_22281_), 1e-6);

        // Use: Iron's casts the core's spell (level capped at 3 by the uncommon core), paying 25 mana.
        Zombie zombie = game.spawn(new Zombie(EntityType.ZOMBIE, game.level), 4002, 64, 0);
        // Mana is set to 100 so the 25 cost leaves exactly 75.
        MagicData.getPlayerMagicData(p).setMana(100);
        try {
            game.useItem();
            assertEquals(75, MagicData.getPlayerMagicData(p).getMana(), 1e-3);
            // Expected health 20 - 5 x 3 x 1.1 = 3.5: the level-3 cast scaled by the 1.1 fire
            // power asserted above.
            assertEquals(20 - 5 * 3 * 1.1, zombie.m_21223_(), 1e-3);
        } finally {
            // The zombie is removed and the player moved back in finally so neither lingers into
            // other tests.
            zombie.m_146870_();
            p.m_6027_(0.5, 0, 0.5);
        }

        // Tooltip: the short summary, then with Shift the parts.
        List<String> lines = staff.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        assertEquals("Fire Rune Staff", lines.get(0));
        assertTrue(lines.contains("Imbued: " + SpellRegistry.getSpell("irons_spellbooks:firebolt").getDisplayName(p).getString() + " 3"), lines::toString);
        // 340 is GLFW's left-shift key code; putting it in HELD makes the tooltip see Shift
        // pressed until finally takes it out.
        InputConstants.HELD.add(340);
        try {
            lines = staff.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        } finally {
            InputConstants.HELD.remove(340);
        }
        // Only the Shift view lists each part as a bullet line such as the shaft.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("• Shaft: ")), lines::toString);
        game.hold(ItemStack.f_41583_);
    }
}
