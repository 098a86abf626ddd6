// Stand-in for Spell Atlas, written for this project: posted when a duel between two players starts or ends.
package dev.zendera.spellatlas.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class DuelEvent extends Event {
    public enum Kind { START, END }

    private final Kind kind;
    private final ServerPlayer challenger;
    private final ServerPlayer challenged;

    public DuelEvent(Kind kind, ServerPlayer challenger, ServerPlayer challenged) {
        this.kind = kind;
        this.challenger = challenger;
        this.challenged = challenged;
    }

    public Kind getKind() { return kind; }

    public ServerPlayer getChallenger() { return challenger; }

    public ServerPlayer getChallenged() { return challenged; }
}
