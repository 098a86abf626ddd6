package dev.zendera.artificersalmanac.mechanic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.client.ClientSetup;
import dev.zendera.artificersalmanac.item.SiphonData;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.entity.spells.AoeEntity;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.main.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// J29 Siphon: worn as a curio, switched by key J, it catches an enemy's spell projectile or area cloud into its one
// charge for mana; key K casts the charge back.
class SiphonTest {
    static class Missile extends Projectile {
        Missile(EntityType<Missile> t, Level l) { super(t, l); }
    }

    static class Cloud extends AoeEntity {
        Cloud(EntityType<Cloud> t, Level l) { super(t, l); }
    }

    final Game g = Game.get();
    final Zombie caster = g.spawn(new Zombie(EntityType.ZOMBIE, g.level), 6103, 64, 0);

    // The caster is mid-cast of this spell when its projectile or cloud appears (the tracker stamps it).
    <T extends Projectile> T launch(T spell, String id, int level) {
        MagicData.getPlayerMagicData(caster).startCast(new SpellData(SpellRegistry.getSpell(id), level), ItemStack.f_41583_);
        spell.setOwner(caster);
        return g.spawn(spell, 6101, 64, 0);
    }

    SiphonData charge() {
        return Components.getOrDefault(Siphon.find(g.player).orElseThrow(), ModComponents.SIPHON, SiphonData.EMPTY);
    }

    @AfterEach
    void cleanUp() {
        CuriosApi.getCuriosInventory(g.player).resolve().orElseThrow().setEquippedCurio("necklace", 0, ItemStack.f_41583_);
        caster.m_146870_();
        Mana.set(g.player, 100);
    }

    @Test // J29
    void catchesSpellsAndCastsThemBack() {
        g.player.m_6027_(6100, 64, 0);
        assertTrue(g.wearCurio("necklace", new ItemStack(ModItems.CURSED_SPELL_SIPHON.get())));
        g.drain();
        g.pressKey(ClientSetup.SIPHON_TOGGLE);
        assertTrue(g.drain().contains("[action bar] Siphon on"));
        Mana.set(g.player, 100);

        Missile missile = launch(new Missile(new EntityType<>("entity.test.missile", Missile::new), g.level), "irons_spellbooks:icicle", 2);
        assertFalse(g.hitByProjectile(missile));
        assertEquals(Optional.of(new ResourceLocation("irons_spellbooks:icicle")), charge().spell());
        assertEquals(100 - 19 * 0.75f, Mana.get(g.player), 1e-4); // icicle 2 costs 19; the cursed siphon takes 0.75 of it

        // A dearer cloud within reach takes the slot and never enters the world.
        Cloud cloud = launch(new Cloud(new EntityType<>("entity.test.cloud", Cloud::new), g.level), "irons_spellbooks:lightning_bolt", 1);
        assertFalse(g.level.entities.contains(cloud));
        assertEquals(Optional.of(new ResourceLocation("irons_spellbooks:lightning_bolt")), charge().spell());

        float hp = caster.m_21223_();
        g.pressKey(ClientSetup.SIPHON_RELEASE);
        assertTrue(charge().spell().isEmpty());
        assertTrue(caster.m_21223_() < hp);
    }

    @Test // J29: a siphon that cannot pay overloads, lets the spell through, and refuses to switch on while it cools down.
    void overloadsWithoutMana() {
        g.player.m_6027_(6100, 64, 0);
        g.wearCurio("necklace", new ItemStack(ModItems.SPELL_SIPHON.get()));
        g.pressKey(ClientSetup.SIPHON_TOGGLE);
        Mana.set(g.player, 0);
        g.drain();
        assertTrue(g.hitByProjectile(launch(new Missile(new EntityType<>("entity.test.missile", Missile::new), g.level), "irons_spellbooks:icicle", 1)));
        assertFalse(charge().active());
        g.pressKey(ClientSetup.SIPHON_TOGGLE);
        assertTrue(g.drain().containsAll(List.of("[action bar] The siphon overloads!", "[action bar] Siphon recovers in 9s")));
    }
}
