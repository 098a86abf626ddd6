// Stand-in for Iron's Spellbooks, written for this project: sends the library's packets; in this single-player loopback a packet to a player is handled on the client at once.
package io.redspace.ironsspellbooks.setup;

import io.redspace.ironsspellbooks.network.SyncManaPacket;

import net.minecraft.server.level.ServerPlayer;

public class Messages {
    public static void sendToPlayer(Object message, ServerPlayer player) {
        if (message instanceof SyncManaPacket p) p.handle();
    }
}
