// Stand-in for Forge, written for this project: opens a menu with extra data; the data is held while the menu opens so the client copy (built by the host) can read it.
package net.minecraftforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

import java.util.function.Consumer;

public class NetworkHooks {
    private static ByteBuf openData;

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        ByteBuf buf = Unpooled.buffer();
        extraDataWriter.accept(new FriendlyByteBuf(buf));
        openData = buf;
        try {
            player.m_5893_(provider);
        } finally {
            openData = null;
        }
    }

    /** A fresh reader over the extra data of the menu now opening, or null outside openScreen. */
    public static FriendlyByteBuf openData() { return openData == null ? null : new FriendlyByteBuf(openData.duplicate()); }
}
