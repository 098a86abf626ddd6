// Stand-in for Minecraft, written for this project: a player on the server: keeps chat and action-bar messages for the host, opens menus, holds its connection and advancements.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Function;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    /** Set by the host: builds the client copy of a menu opened here and returns what keeps it in step. */
    public Function<AbstractContainerMenu, ContainerSynchronizer> clientMenus;
    // The title of the menu now opening, for the client's screen.
    public Component openingTitle;
    private PlayerAdvancements advancements;
    private Component tabListDisplayName;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, net.minecraft.core.BlockPos.ZERO, 0, profile);
        this.server = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override public MinecraftServer m_20194_() { return server; }

    public PlayerAdvancements m_8960_() {
        if (advancements == null) advancements = server.m_6846_().getPlayerAdvancements(this);
        return advancements;
    }

    /**
     * Only stores the message in chat, where Minecraft sends it to the client.
     */
    @Override public void m_213846_(Component message) { chat.add(message); }

    /**
     * Stores the message in actionBar when overlay is set, else in chat; Minecraft sends it to the
     * client.
     */
    @Override public void m_5661_(Component message, boolean overlay) {
        (overlay ? actionBar : chat).add(message);
    }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    public void initMenu(AbstractContainerMenu menu) {
        if (clientMenus != null) menu.setSynchronizer(clientMenus.apply(menu));
        menu.sendAllDataToRemote();
    }

    /**
     * Sends no open-screen packet as Minecraft does; the title is only kept in openingTitle.
     */
    @Override public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        int id = nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(id, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        openingTitle = provider.getDisplayName();
        initMenu(menu);
        containerMenu = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(id);
    }

    /**
     * Sends no close packet to the client, unlike Minecraft.
     */
    public void closeContainer() {
        containerMenu.m_6877_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, containerMenu));
        containerMenu = inventoryMenu;
    }

    public Component getTabListDisplayName() { return tabListDisplayName; }

    public void refreshTabListName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        tabListDisplayName = event.getDisplayName();
    }
}
