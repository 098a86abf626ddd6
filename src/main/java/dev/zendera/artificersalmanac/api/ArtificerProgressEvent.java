package dev.zendera.artificersalmanac.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Event describing an increase of one of a player's almanac counters.
 */
public class ArtificerProgressEvent extends Event {
    /**
     * An immutable record of one increase. total is the value after amount was added, so total
     * minus amount gives the previous count, e.g. 5 - 2 = 3.
     */
    private final ServerPlayer player;
    private final String counter;
    private final int amount;
    private final int total;

    public ArtificerProgressEvent(ServerPlayer player, String counter, int amount, int total) {
        this.player = player;
        this.counter = counter;
        this.amount = amount;
        this.total = total;
    }

    public ServerPlayer getPlayer() { return player; }

    /** The counter id (e.g. {@code "forged"}). */
    public String getCounter() { return counter; }

    /** The amount added. */
    public int getAmount() { return amount; }

    /** The counter's new total. */
    public int getTotal() { return total; }
}
