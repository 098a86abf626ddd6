// Stand-in for Spell Atlas, written for this project: posted when a player discovers a spell reaction.
package dev.zendera.spellatlas.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class ReactionDiscoveredEvent extends Event {
    private final ServerPlayer player;

    public ReactionDiscoveredEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }
}
