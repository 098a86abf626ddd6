/*
 * get only reads the player's MagicData. spend and set change the mana and then call sync, which
 * sends a SyncManaPacket to that player.
 */
package dev.zendera.artificersalmanac.mechanic;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.Messages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;

/**
 * Thin bridge over Iron's player mana, syncing changes to the client.
 */
public final class Mana {

    private Mana() {
    }

    public static float get(ServerPlayer player) {
        return MagicData.getPlayerMagicData(player).getMana();
    }

    /** Spends mana if affordable (creative is free). */
    public static boolean spend(ServerPlayer player, float amount) {
        // Zero or negative amounts, and players for whom m_7500_ is true, return true without
        // changing mana.
        if (player.m_7500_() || amount <= 0) {
            return true;
        }
        MagicData data = MagicData.getPlayerMagicData(player);
        // All or nothing: a cost of 40 against 30 mana returns false and leaves the 30.
        if (data.getMana() < amount) {
            return false;
        }
        data.setMana(data.getMana() - amount);
        sync(player, data);
        return true;
    }

    /**
     * Writes the value as given; nothing is clamped here.
     */
    public static void set(ServerPlayer player, float mana) {
        MagicData data = MagicData.getPlayerMagicData(player);
        data.setMana(mana);
        sync(player, data);
    }

    private static void sync(ServerPlayer player, MagicData data) {
        // FakePlayer instances, and players whose f_8906_ is null, are sent no packet.
        if (player instanceof FakePlayer || player.f_8906_ == null) return;
        Messages.sendToPlayer(new SyncManaPacket(data), player);
    }
}
