// Stand-in for Spell Atlas, written for this project: posted when a player's mastery rank of a spell changes.
package dev.zendera.spellatlas.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class MasteryRankEvent extends Event {
    private final ServerPlayer player;
    private final int oldRank;
    private final int newRank;

    public MasteryRankEvent(ServerPlayer player, int oldRank, int newRank) {
        this.player = player;
        this.oldRank = oldRank;
        this.newRank = newRank;
    }

    public ServerPlayer getPlayer() { return player; }

    public int getOldRank() { return oldRank; }

    public int getNewRank() { return newRank; }
}
