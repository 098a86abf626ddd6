/*
 * LIT records where each player's light block was placed, so a later pass can remove the old block
 * before placing one at the new spot. clear removes a block only if it is still a light block, and
 * the logout, dimension-change and clearAll paths all go through clear.
 */
package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.ManaforgedArmorItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Manaforged armor glows: a single light block follows the wearer, brighter for each worn
 * piece (starsteel pieces count double). A light level of 0 turns it off.
 */
public final class ArmorGlow {

    /**
     * The level is stored with the position, so the block is removed from the world it was placed
     * in.
     */
    private record Lit(ServerLevel level, BlockPos pos) {
    }

    /**
     * Keyed by player UUID, with at most one light per player, and shared by all of the handlers
     * below.
     */
    private static final Map<UUID, Lit> LIT = new HashMap<>();

    private ArmorGlow() {
    }

    /**
     * Counts one per Manaforged piece and two per starsteel piece, so four starsteel pieces give
     * 8.
     */
    private static int pieces(ServerPlayer player) {
        int count = 0;
        for (var head : new ItemStack[]{player.m_6844_(
                EquipmentSlot.HEAD)}) {
            if (head.m_41720_() instanceof ManaforgedArmorItem armor) count += armor.starsteel() ? 2 : 1;
        }
        for (var wornSlot : new EquipmentSlot[]{
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET}) {
            if (player.m_6844_(wornSlot).m_41720_() instanceof ManaforgedArmorItem armor) {
                count += armor.starsteel() ? 2 : 1;
            }
        }
        return count;
    }

    private static void clear(UUID id) {
        Lit old = LIT.remove(id);
        // Removes the block only when m_46749_ passes and the spot still holds the light block, so
        // anything placed there since is left alone.
        if (old != null && old.level().m_46749_(old.pos())
                && old.level().m_8055_(old.pos()).m_60713_(Blocks.f_152480_)) {
            old.level().m_7731_(old.pos(), Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Runs every third tick.
        if (player.f_19797_ % 3 != 0) return;

        // Pieces times ARMOR_LIGHT, capped at 15. Three pieces at 4 give 12, while four starsteel
        // pieces at 4 give 32, which caps to 15.
        int level = Math.min(15, pieces(player) * AlmanacConfig.get(AlmanacConfig.ARMOR_LIGHT));
        // A zero level, m_5833_ being true, or the MANAFORGED toggle being off each remove any
        // existing light.
        if (level <= 0 || player.m_5833_() || !AlmanacConfig.on(AlmanacConfig.MANAFORGED)) {
            clear(player.m_20148_());
            return;
        }

        ServerLevel serverLevel = player.m_284548_();
        BlockPos pos = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        // Falls back to m_20183_ when the first spot fails the m_60795_ check and is not already a
        // light block.
        if (!serverLevel.m_8055_(pos).m_60795_() && !serverLevel.m_8055_(pos).m_60713_(Blocks.f_152480_)) {
            pos = player.m_20183_();
        }

        Lit old = LIT.get(player.m_20148_());
        // The same world and spot means the light is already in place. Returning here avoids
        // rewriting the block on every pass.
        if (old != null && old.level() == serverLevel && old.pos().equals(pos)) return;

        BlockState here = serverLevel.m_8055_(pos);
        // The fallback spot can be blocked too. In that case the old light is removed and none is
        // placed.
        if (!here.m_60795_() && !here.m_60713_(Blocks.f_152480_)) {
            clear(player.m_20148_());
            return;
        }
        // The old light goes before the new one is placed, so a moving player leaves no trail of
        // lights.
        clear(player.m_20148_());
        serverLevel.m_7731_(pos, Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, level), 3);
        LIT.put(player.m_20148_(), new Lit(serverLevel, pos));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        clear(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        clear(event.getEntity().m_20148_());
    }

    public static void clearAll() {
        // Iterates over a copy of the keys, because clear removes entries from LIT while the loop
        // runs.
        for (UUID id : List.copyOf(LIT.keySet())) clear(id);
    }
}
