// Stand-in for Spell Atlas, written for this project: posted when a player's title changes.
package dev.zendera.spellatlas.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class TitleChangedEvent extends Event {
    private final ServerPlayer player;

    public TitleChangedEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }
}
