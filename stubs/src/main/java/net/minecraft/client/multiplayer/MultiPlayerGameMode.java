// Stand-in for Minecraft, written for this project: the client's menu actions, carried over the loopback to the matching player on the running server (slot clicks also run on the client's menu first).
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/**
 * Each action here reaches the server's menu within the same call, unlike Minecraft, where the
 * client only sends a packet and the server handles it later on its own thread.
 */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private ServerPlayer serverPlayer() {
        MinecraftServer server = minecraft.m_91092_();
        if (server == null) return null;
        if (minecraft.f_91074_ != null) return server.m_6846_().m_11259_(minecraft.f_91074_.m_20148_());
        List<ServerPlayer> all = server.m_6846_().m_11314_();
        return all.isEmpty() ? null : all.get(0);
    }

    private AbstractContainerMenu serverMenu(ServerPlayer p, int containerId) {
        return p != null && p.containerMenu != null && p.containerMenu.f_38840_ == containerId ? p.containerMenu : null;
    }

    public void m_105208_(int containerId, int buttonId) {
        ServerPlayer p = serverPlayer();
        AbstractContainerMenu m = serverMenu(p, containerId);
        if (m != null && !p.m_5833_() && m.m_6875_(p) && m.m_6366_(p, buttonId)) m.m_38946_();
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu local = player == null ? null : player.containerMenu;
        if (local != null && local.f_38840_ == containerId) local.clicked(slotId, button, type, player);
        ServerPlayer p = serverPlayer();
        AbstractContainerMenu m = serverMenu(p, containerId);
        if (m != null && m != local) {
            m.clicked(slotId, button, type, p);
            m.m_38946_();
        }
    }

    public void handleContainerClose(int containerId) {
        ServerPlayer p = serverPlayer();
        if (serverMenu(p, containerId) != null) p.closeContainer();
    }
}
