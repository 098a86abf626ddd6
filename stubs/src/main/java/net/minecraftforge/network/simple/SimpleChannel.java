// Stand-in for Forge, written for this project: a loopback channel — each message is encoded into a FriendlyByteBuf, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    /** The local client runs this mod, so every live connection has the channel. */
    public boolean isRemotePresent(Connection connection) { return connection != null; }

    /**
     * The index is ignored, unlike in Forge, where it is the message's wire discriminator; here
     * messages are found by their class alone.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) { return new MessageBuilder<>(type); }

    public <M> void sendToServer(M message) {
        deliver(message, new NetworkEvent.Context(localPlayer()));
    }

    private static ServerPlayer localPlayer() {
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        List<ServerPlayer> players = s == null ? List.of() : s.m_6846_().m_11314_();
        return players.isEmpty() ? null : players.get(0);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // One local client: it plays the first player on the server.
        if (!target.players().get().contains(localPlayer())) return;
        deliver(message, new NetworkEvent.Context(null));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context ctx) {
        MessageBuilder<M> mb = (MessageBuilder<M>) messages.get(message.getClass());
        if (mb == null) throw new IllegalArgumentException("Message type not registered on " + name + ": " + message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        mb.encoder.accept(message, buf);
        M copy = mb.decoder.apply(buf);
        mb.consumer.accept(copy, () -> ctx);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type) { this.type = type; }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() { messages.put(type, this); }
    }
}
