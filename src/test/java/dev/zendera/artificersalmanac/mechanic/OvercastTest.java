package dev.zendera.artificersalmanac.mechanic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.client.ClientState;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.CombatState;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.infusion.ManaReserve;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.part.Affix;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModEffects;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.main.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// J28 Overcast: a cast begun short of mana (AbstractSpellMixin), and mana running short during the cast: here the
// staff's blood price hits the worn chestplate, whose mana shield takes 2 mana mid-cast.
class OvercastTest {
    static final ResourceLocation RECKLESS = new ResourceLocation("artificers_almanac", "reckless");

    // A modular staff whose core carries these effects and affixes.
    static ItemStack staff(Map<String, Float> effects, List<Affix> affixes) {
        PartData core = new PartData(PartType.CORE, PartData.Source.MATERIAL, new ResourceLocation("artificers_almanac", "fire_core"),
                PartRarity.COMMON, 0xFFFFFF, "artificers_almanac", Optional.empty(), Optional.empty(), List.of(), effects, affixes, Optional.empty());
        return PartFactory.staff(new StaffParts(Map.of(PartType.CORE, core), List.of(), List.of(), Optional.empty()));
    }

    @Test // J28
    void castShortOfManaRunsIntoDebtThatRegenRepays() {
        Game g = Game.get();
        ServerPlayer p = g.player;
        p.m_6027_(6000, 64, 0);
        Zombie target = g.spawn(new Zombie(EntityType.ZOMBIE, g.level), 6002, 64, 0);
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.MANASTEEL_CHESTPLATE.get()));
        // The reckless affix brings overcast and overcast power; a blood price of 4 comes with the core.
        g.hold(staff(Map.of("blood_price", 4f), List.of(PartFactory.bake(RECKLESS, Defs.AFFIXES.get(RECKLESS).orElseThrow(),
                PartRarity.COMMON, RandomSource.create(1)))));
        g.tick(1); // the staff's attributes replace those of an item held before
        AlmanacConfig.OVERCAST_RISK.set(0.0);
        try {
            Mana.set(p, 15); // firebolt's cost
            float hp = target.m_21223_();
            assertTrue(g.cast("firebolt", 1));
            assertEquals(2f, Overcast.debt(p), 1e-4);
            assertEquals(2f, ClientState.debt, 1e-4); // the HUD's copy
            float boosted = hp - target.m_21223_();

            // Mana sickness holds regeneration back, so nothing is repaid; once it ends, regen pays the debt first.
            p.m_7292_(new MobEffectInstance(ModEffects.MANA_SICKNESS.get(), 400));
            g.tick(20);
            assertEquals(0f, Mana.get(p));
            assertEquals(2f, Overcast.debt(p), 1e-4);
            p.m_21195_(ModEffects.MANA_SICKNESS.get());
            g.tick(20);
            assertEquals(0f, Overcast.debt(p));
            assertEquals(0f, ClientState.debt);
            assertEquals(3f, Mana.get(p), 1e-4);

            // Overcast power: the same cast without debt hits for 1 / (1 + power) of the boosted one.
            Mana.set(p, 100);
            hp = target.m_21223_();
            assertTrue(g.cast("firebolt", 1));
            assertEquals(boosted, (hp - target.m_21223_()) * (1 + StaffEffects.get(p, "overcast_power")), 1e-3);

            // A fall: with no room for debt every overcast falls (backlash, surge, burnout or dispersion).
            AlmanacConfig.OVERCAST_RISK.set(1.0);
            AlmanacConfig.OVERCAST_MAX_DEBT.set(0.0);
            AlmanacConfig.OVERCAST_DAMAGE_PER_DEBT.set(0.0);
            Mana.set(p, 15);
            g.drain();
            assertTrue(g.cast("firebolt", 1));
            assertTrue(g.drain().stream().anyMatch(l -> l.matches("\\[action bar] (Overcast backlash!|A wild surge of mana!|Burnout.*|Your body disperses!)")));
        } finally {
            AlmanacConfig.OVERCAST_RISK.set(1.0);
            AlmanacConfig.OVERCAST_MAX_DEBT.set(0.5);
            AlmanacConfig.OVERCAST_DAMAGE_PER_DEBT.set(8.0);
            Attachments.set(p, ModAttachments.COMBAT, new CombatState());
            Overcast.setDebt(p, 0);
            p.m_21195_(ModEffects.ARCANE_SILENCE.get());
            p.setItemSlot(EquipmentSlot.CHEST, ItemStack.f_41583_);
            g.hold(ItemStack.f_41583_);
            p.setHealth(p.m_21233_());
            Mana.set(p, 100);
            target.m_146870_();
        }
    }

    @Test // J28 A cast begun short of mana: a worn cell tops it up while there is no debt; without one it runs into
    // debt, and it is refused past the debt cap and with overcast off.
    void castBegunShortOfMana() {
        Game g = Game.get();
        ServerPlayer p = g.player;
        p.m_6027_(6100, 64, 0);
        g.hold(staff(Map.of(), List.of(PartFactory.bake(RECKLESS, Defs.AFFIXES.get(RECKLESS).orElseThrow(), PartRarity.COMMON, RandomSource.create(1)))));
        AlmanacConfig.OVERCAST_RISK.set(0.0);
        try {
            assertTrue(g.wearCurio(ManaReserve.SLOT, ManaCellItem.sealed(ManaCellItem.Kind.BASIC, 300)));
            Mana.set(p, 5);
            assertTrue(g.cast("firebolt", 1)); // cost 15
            assertEquals(290, ManaReserve.available(p));
            assertEquals(0f, Overcast.debt(p));
            assertEquals(0f, Mana.get(p));

            CuriosApi.getCuriosInventory(p).resolve().orElseThrow().setEquippedCurio(ManaReserve.SLOT, 0, ItemStack.f_41583_);
            Mana.set(p, 5);
            assertTrue(g.cast("firebolt", 1));
            assertEquals(10f, Overcast.debt(p), 1e-4);

            Overcast.setDebt(p, 0); // else the mana set next repays it
            Mana.set(p, 5);
            Overcast.setDebt(p, Overcast.maxDebt(p));
            assertFalse(g.cast("firebolt", 1));
            Overcast.setDebt(p, 0);
            AlmanacConfig.OVERCAST.set(false);
            assertFalse(g.cast("firebolt", 1));
            assertEquals(5f, Mana.get(p));
        } finally {
            AlmanacConfig.OVERCAST.set(true);
            AlmanacConfig.OVERCAST_RISK.set(1.0);
            Overcast.setDebt(p, 0);
            g.hold(ItemStack.f_41583_);
            Mana.set(p, 100);
        }
    }
}
