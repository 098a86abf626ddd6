package dev.zendera.artificersalmanac.saddle;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

// Saddles (J35), at x = 7200.
class SaddleTest {
    static final Game g = Game.get();

    // J35 A hostile mob needs a Manalite saddle or better; saddled, the tier reaches the client; an empty hand rides
    // it; the rider steers it and makes it jump; it will not target its rider and joins the rider's attacks (a
    // respawned rider's too); sneaking with an empty hand takes the saddle back.
    @Test
    void saddleRideAndTakeBack() {
        g.player.m_6027_(7200.5, 64, 0.5);
        Zombie zombie = g.spawn(new Zombie(EntityType.ZOMBIE, g.level), 7200.5, 64, 0.5);
        Pig pig = g.spawn(new Pig(EntityType.PIG, g.level), 7201.5, 64, 0.5);
        g.drain();
        g.hold(new ItemStack(ModItems.MANASTEEL_SADDLE.get()));
        g.interact(zombie, InteractionHand.MAIN_HAND);
        assertEquals(List.of("[action bar] Hostile mobs need a better saddle"), g.drain());
        g.hold(new ItemStack(ModItems.MANALITE_SADDLE.get()));
        g.interact(zombie, InteractionHand.MAIN_HAND);
        assertTrue(g.player.m_21205_().m_41619_());
        assertEquals(SaddleTier.MANALITE, SaddleRiding.tier(zombie));
        assertEquals(SaddleTier.MANALITE, ClientSaddles.get(zombie.m_19879_()));
        assertEquals(List.of("[action bar] Saddled entity.minecraft.zombie"), g.drain());

        g.interact(zombie, InteractionHand.MAIN_HAND);
        assertSame(zombie, g.player.m_20202_());
        g.player.m_146922_(90);
        g.move(1, 0);
        g.tick(3);
        g.move(0, 0);
        assertEquals(90, zombie.m_146908_());
        assertEquals(7200.5 - 3 * zombie.m_21133_(Attributes.f_22279_), zombie.m_20185_(), 1e-4);
        assertEquals(0.5, zombie.m_20189_(), 1e-4);
        g.jump(true);
        g.tick(1);
        g.jump(false);
        assertEquals(0.42, zombie.m_20184_().f_82480_, 1e-6);
        zombie.m_6710_(g.player);
        assertNull(zombie.m_5448_());
        float health = pig.m_21223_();
        pig.m_6469_(g.player.m_269291_().playerAttack(g.player), 1);
        assertEquals(health - 1 - 2, pig.m_21223_(), 1e-4);
        // Ridden again by the respawned rider (its tick count begun anew), 15 ticks on, the mount joins again.
        g.player.stopRiding();
        g.respawn(false);
        g.player.m_6027_(7200.5, 64, 0.5);
        g.tick(15);
        g.interact(zombie, InteractionHand.MAIN_HAND);
        pig.m_6469_(g.player.m_269291_().playerAttack(g.player), 1);
        assertEquals(health - 2 * (1 + 2), pig.m_21223_(), 1e-4);

        g.player.setShiftKeyDown(true);
        g.interact(zombie, InteractionHand.MAIN_HAND);
        g.player.setShiftKeyDown(false);
        g.player.stopRiding();
        assertEquals(SaddleTier.NONE, ClientSaddles.get(zombie.m_19879_()));
        assertTrue(g.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.MANALITE_SADDLE.get())));
        g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        zombie.m_146870_();
        pig.m_146870_();
    }

    // J35 A boss's drops are relics; relic + arcane saddle + manasteel block + nether star craft the mythic saddle,
    // the only one a boss takes.
    @Test
    void bossRelicMakesTheMythicSaddle() {
        WitherBoss boss = g.spawn(new WitherBoss(EntityType.WITHER, g.level), 7210.5, 64, 0.5);
        boss.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42686_));
        boss.m_6469_(g.player.m_269291_().playerAttack(g.player), 10000);
        ItemStack relic = g.level.m_45976_(ItemEntity.class, boss.m_20191_().m_82400_(2)).get(0).m_32055_();
        assertTrue(BossRelic.isRelic(relic));
        ItemStack block = new ItemStack(ModBlocks.MANASTEEL_BLOCK.get()), star = new ItemStack(Items.f_42686_);
        assertTrue(g.craft(2, star.m_41777_(), new ItemStack(ModItems.ARCANE_SADDLE.get()), block, star).m_41619_());
        assertTrue(g.craft(2, relic, new ItemStack(ModItems.ARCANE_SADDLE.get()), block, star).m_150930_(ModItems.MYTHIC_SADDLE.get()));

        WitherBoss next = g.spawn(new WitherBoss(EntityType.WITHER, g.level), 7212.5, 64, 0.5);
        g.drain();
        g.hold(new ItemStack(ModItems.ARCANE_SADDLE.get()));
        g.interact(next, InteractionHand.MAIN_HAND);
        assertEquals(List.of("[action bar] Bosses need a mythic saddle"), g.drain());
        g.hold(new ItemStack(ModItems.MYTHIC_SADDLE.get()));
        g.interact(next, InteractionHand.MAIN_HAND);
        assertEquals(SaddleTier.MYTHIC, SaddleRiding.tier(next));
        g.drain();
        g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        next.m_146870_();
    }

    // J35 A mount without attack damage (a villager) stays out of its rider's attacks; the rider's blow still lands.
    @Test
    void mountWithoutAttackDamageStaysOut() {
        g.player.m_6027_(7220.5, 64, 0.5);
        Villager villager = g.spawn(new Villager(EntityType.VILLAGER, g.level), 7220.5, 64, 0.5);
        Zombie zombie = g.spawn(new Zombie(EntityType.ZOMBIE, g.level), 7221.5, 64, 0.5);
        g.hold(new ItemStack(ModItems.MANASTEEL_SADDLE.get()));
        g.interact(villager, InteractionHand.MAIN_HAND);
        g.interact(villager, InteractionHand.MAIN_HAND);
        assertSame(villager, g.player.m_20202_());
        float health = zombie.m_21223_();
        zombie.m_6469_(g.player.m_269291_().playerAttack(g.player), 1);
        assertEquals(health - 1, zombie.m_21223_(), 1e-4);
        g.player.stopRiding();
        g.drain();
        villager.m_146870_();
        zombie.m_146870_();
    }
}
