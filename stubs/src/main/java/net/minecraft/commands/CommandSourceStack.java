// Stand-in for Minecraft, written for this project: who runs a command (player or console), with permission level and chat output.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permission;
    private final Consumer<Component> output;

    public CommandSourceStack(ServerPlayer player, int permission, Consumer<Component> output) {
        this.player = player;
        this.permission = permission;
        this.output = output;
    }

    public CommandSourceStack(ServerPlayer player, int permission) {
        this(player, permission, player::m_213846_);
    }

    public ServerPlayer getPlayer() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public boolean hasPermission(int level) { return permission >= level; }

    /**
     * The broadcast flag is ignored in this stub, so the message only goes to this source;
     * Minecraft also informs other operators when it is set.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { output.accept(message.get()); }

    public void sendFailure(Component message) { output.accept(message); }
}
