package dev.zendera.artificersalmanac.mechanic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

// J33 Manaforged gear: the worn set pays mana for its shield, double jump and sprint and shows its aura; the
// manasteel pickaxe pays mana instead of durability and mines a 3x3 square.
class ManaforgedTest {
    // Holds mana regeneration at zero, so mana shows only what is paid.
    static final AttributeModifier NO_REGEN = new AttributeModifier("no regen", -1, AttributeModifier.Operation.ADDITION);

    @Test // J33
    void gearRunsOnMana() {
        Game g = Game.get();
        ServerPlayer p = g.player;
        p.m_6027_(6200, 64, 0);
        p.m_146922_(0); // facing south: the pickaxe's square lies across x and y
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.MANASTEEL_HELMET.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.MANASTEEL_CHESTPLATE.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.MANASTEEL_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.MANASTEEL_BOOTS.get()));
        g.sync();
        p.m_21051_(AttributeRegistry.MANA_REGEN.get()).m_22118_(NO_REGEN);
        try {
            Mana.set(p, 100);
            // Chestplate: the shield takes a quarter of the damage for 2 mana a point; the hit wears each of the
            // four pieces by 1, paid with 2 mana instead of durability.
            float hp = p.m_21223_();
            g.hurt(8, p.m_269291_().generic());
            assertEquals(hp - 6, p.m_21223_(), 1e-4);
            assertEquals(88f, Mana.get(p), 1e-4);
            assertEquals(0, p.m_6844_(EquipmentSlot.HEAD).getDamageValue());

            // Boots: jump again in mid-air (the client lifts the player and tells the server, which charges 15).
            p.setOnGround(false);
            g.localPlayer.setOnGround(false);
            p.f_19789_ = 6;
            g.pressKey(g.mc.f_91066_.f_92089_);
            assertEquals(0.55, g.localPlayer.m_20184_().f_82480_, 1e-9);
            assertEquals(73f, Mana.get(p), 1e-4);
            assertEquals(0f, p.f_19789_);

            // Leggings: sprinting is faster while its upkeep is paid.
            double walk = p.m_21133_(Attributes.f_22279_);
            p.setSprinting(true);
            g.tick(1);
            assertEquals(walk * 1.2, p.m_21133_(Attributes.f_22279_), 1e-9);
            assertEquals(72f, Mana.get(p), 1e-4);
            p.setSprinting(false);

            // The full set shows its ring of light once a second.
            g.clientLevel.particles.clear();
            g.tick(20);
            assertFalse(g.clientLevel.particles.isEmpty());

            // Pickaxe: one block mined breaks the 3x3 square facing the player, paid in mana (2 a block).
            g.hold(new ItemStack(ModItems.MANASTEEL_PICKAXE.get()));
            BlockPos center = new BlockPos(6201, 65, 5);
            for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++)
                g.level.m_7731_(center.m_7918_(x, y, 0), ModBlocks.MANALITE_ORE.get().m_49966_(), 3);
            Mana.set(p, 100);
            assertTrue(g.breakBlock(center));
            for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) assertTrue(g.level.m_8055_(center.m_7918_(x, y, 0)).m_60795_());
            assertEquals(82f, Mana.get(p), 1e-4);
            assertEquals(0, p.m_21205_().getDamageValue());
        } finally {
            p.m_21051_(AttributeRegistry.MANA_REGEN.get()).removeModifier(NO_REGEN);
            for (EquipmentSlot s : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
                p.setItemSlot(s, ItemStack.f_41583_);
            g.hold(ItemStack.f_41583_);
            p.setSprinting(false);
            p.setOnGround(true);
            g.localPlayer.setOnGround(true);
            g.tick(1);
            p.setHealth(p.m_21233_());
            Mana.set(p, 100);
        }
    }

    @Test // J33 The client jumps in mid-air only when the player has the mana the server charges for it.
    void doubleJumpNeedsTheServersCost() {
        Game g = Game.get();
        ServerPlayer p = g.player;
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.MANASTEEL_BOOTS.get()));
        g.hold(ItemStack.f_41583_); // a held item's max mana would speed up regeneration
        AlmanacConfig.DOUBLE_JUMP_MANA.set(30.0);
        try {
            Mana.set(p, 20);
            g.tick(1);
            p.setOnGround(false);
            g.localPlayer.setOnGround(false);
            g.localPlayer.m_20256_(new Vec3(0, 0, 0));
            g.pressKey(g.mc.f_91066_.f_92089_);
            assertEquals(0, g.localPlayer.m_20184_().f_82480_, 1e-9);
        } finally {
            AlmanacConfig.DOUBLE_JUMP_MANA.set(AlmanacConfig.DOUBLE_JUMP_MANA.getDefault());
            p.setItemSlot(EquipmentSlot.FEET, ItemStack.f_41583_);
            p.setOnGround(true);
            g.localPlayer.setOnGround(true);
            g.tick(1);
            Mana.set(p, 100);
        }
    }
}
