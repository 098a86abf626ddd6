/*
 * Binds a contingency charm to a heal scroll by crafting, sockets it into a manalite pommel, and
 * checks that a staff with that pommel heals when health falls to 5, charges mana, and then waits
 * out its cooldown. A second test wears a charm warded with fire breath as a curio and checks that
 * no mana is spent. Both hold mana regeneration at zero with ManaforgedTest's modifier and undo
 * every change in finally, including the combat attachment.
 */
package dev.zendera.artificersalmanac.mechanic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.data.CombatState;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.part.Contingency;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import top.theillusivec4.curios.api.CuriosApi;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.main.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

// J30 Contingency: a last-breath charm bound to a heal scroll (recipe), socketed into a pommel (recipe); the staff
// with that pommel casts the heal when health drops low, then waits out the cooldown.
class ContingencyTest {
    static final ResourceLocation LAST_BREATH = new ResourceLocation("artificers_almanac", "last_breath");

    static ItemStack scroll(String spell) {
        ItemStack s = new ItemStack(ItemRegistry.SCROLL.get());
        // The scroll holds its spell at level 2, which is the level the bound contingency takes.
        ISpellContainer.createScrollContainer(SpellRegistry.getSpell(spell), 2, s);
        return s;
    }

    @Test // J30
    void boundCharmInPommelHealsOnLastBreath() {
        Game g = Game.get();
        ServerPlayer p = g.player;
        ItemStack charm = new ItemStack(ModItems.CONTINGENCY_CHARM.get());
        // The unbound charm names the spell none at level 1.
        Components.set(charm, ModComponents.CONTINGENCY, new Contingency(LAST_BREATH, new ResourceLocation("irons_spellbooks", "none"), 1));
        // The condition allows only heal: a firebolt scroll does not bind.
        assertTrue(g.craft(2, charm, scroll("irons_spellbooks:firebolt")).m_41619_());
        ItemStack bound = g.craft(2, charm, scroll("irons_spellbooks:heal"));
        // Expected binding: heal, with level 2 taken from the scroll.
        Contingency ward = new Contingency(LAST_BREATH, new ResourceLocation("irons_spellbooks", "heal"), 2);
        assertEquals(ward, Components.get(bound, ModComponents.CONTINGENCY));

        ResourceLocation manalite = new ResourceLocation("artificers_almanac", "manalite");
        ItemStack pommel = PartFactory.stack(PartFactory.forge(manalite, Defs.MATERIALS.get(manalite).orElseThrow(), PartType.POMMEL,
                Optional.empty(), Optional.empty(), Optional.empty()));
        PartData socketed = Components.get(g.craft(2, pommel, bound), ModComponents.PART);
        assertEquals(Optional.of(ward), socketed.contingency());

        g.hold(PartFactory.staff(new StaffParts(Map.of(PartType.POMMEL, socketed), List.of(), List.of(), Optional.empty())));
        // Regeneration held at zero, so mana shows only what the ward paid.
        p.m_21051_(AttributeRegistry.MANA_REGEN.get()).m_22118_(ManaforgedTest.NO_REGEN);
        try {
            Mana.set(p, 100);
            p.setHealth(5);
            // Clears old messages so the check below sees only this fire.
            g.drain();
            g.tick(5);
            // 5 + 8 = 13.
            assertEquals(13f, p.m_21223_(), 1e-4); // heal 2 gives 8
            // 25 x 1.5 = 37.5, so 100 - 37.5 = 62.5.
            assertEquals(100 - 25 * 1.5f, Mana.get(p), 1e-4); // heal 2 costs 25, times the condition's 1.5
            assertTrue(g.drain().contains("[action bar] Contingency fires: spell.irons_spellbooks.heal"));
            p.setHealth(5);
            g.tick(5); // cooling down
            // A second drop within the cooldown is not healed, so health stays at 5.
            assertEquals(5f, p.m_21223_());
        } finally {
            p.m_21051_(AttributeRegistry.MANA_REGEN.get()).removeModifier(ManaforgedTest.NO_REGEN);
            g.hold(ItemStack.f_41583_);
            // Removes charms and pommels the crafts left in the inventory and keeps every other
            // stack.
            p.m_150109_().f_35974_.replaceAll(s -> s.m_150930_(ModItems.CONTINGENCY_CHARM.get()) || s.m_150930_(ModItems.POMMEL.get()) ? ItemStack.f_41583_ : s);
            // A fresh CombatState, so state from this fire does not carry into other tests.
            Attachments.set(p, ModAttachments.COMBAT, new CombatState());
            p.setHealth(p.m_21233_());
            Mana.set(p, 100);
        }
    }

    @Test // J30 A ward whose spell cannot fire instantly (fire breath is continuous) spends no mana.
    void wardThatCannotCastSpendsNoMana() {
        Game g = Game.get();
        ServerPlayer p = g.player;
        ItemStack charm = new ItemStack(ModItems.CONTINGENCY_CHARM.get());
        Components.set(charm, ModComponents.CONTINGENCY, new Contingency(LAST_BREATH, new ResourceLocation("irons_spellbooks", "fire_breath"), 1));
        // Fails at once if the charm cannot be equipped in the charm slot.
        assertTrue(g.wearCurio("charm", charm));
        p.m_21051_(AttributeRegistry.MANA_REGEN.get()).m_22118_(ManaforgedTest.NO_REGEN);
        try {
            Mana.set(p, 100);
            p.setHealth(5);
            // 25 ticks, five times what the heal above needed to fire.
            g.tick(25);
            assertEquals(100f, Mana.get(p), 1e-4);
        } finally {
            p.m_21051_(AttributeRegistry.MANA_REGEN.get()).removeModifier(ManaforgedTest.NO_REGEN);
            // Clears slot 0 of the charm slot, where wearCurio placed the charm.
            CuriosApi.getCuriosInventory(p).resolve().orElseThrow().setEquippedCurio("charm", 0, ItemStack.f_41583_);
            Attachments.set(p, ModAttachments.COMBAT, new CombatState());
            p.setHealth(p.m_21233_());
            Mana.set(p, 100);
        }
    }
}
