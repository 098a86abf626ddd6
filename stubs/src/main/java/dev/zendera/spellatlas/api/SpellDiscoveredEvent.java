// Stand-in for Spell Atlas, written for this project: posted when a player discovers a spell, with how many they have found.
package dev.zendera.spellatlas.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class SpellDiscoveredEvent extends Event {
    private final ServerPlayer player;
    private final int discoveredCount;

    public SpellDiscoveredEvent(ServerPlayer player, int discoveredCount) {
        this.player = player;
        this.discoveredCount = discoveredCount;
    }

    public ServerPlayer getPlayer() { return player; }

    public int getDiscoveredCount() { return discoveredCount; }
}
