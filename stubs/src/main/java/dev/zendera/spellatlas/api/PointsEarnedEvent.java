// Stand-in for Spell Atlas, written for this project: posted before a player earns Atlas points; listeners may change the amount.
package dev.zendera.spellatlas.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class PointsEarnedEvent extends Event {
    private final ServerPlayer player;
    private int points;

    public PointsEarnedEvent(ServerPlayer player, int points) {
        this.player = player;
        this.points = points;
    }

    public ServerPlayer getPlayer() { return player; }

    public int getPoints() { return points; }

    public void setPoints(int points) { this.points = points; }
}
