// Stand-in for Minecraft, written for this project: the players logged in to the server, and each player's advancement progress by id.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        // Progress stays only in this map; Minecraft also loads and saves it as a file per player.
        PlayerAdvancements a = advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements(player));
        a.setPlayer(player);
        return a;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
}
