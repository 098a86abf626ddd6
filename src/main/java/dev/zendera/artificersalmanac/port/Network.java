/*
 * Carries every payload type over one Forge SimpleChannel as a single message class, Packet, and
 * picks the codec by an index written ahead of the payload bytes. registrar creates the channel
 * and must run before anything is sent, and Registrar then fills BY_INDEX and BY_ID. On send, the
 * payload's type id is looked up, its index is written, and then its codec's bytes follow. On
 * receive, the index picks the codec and the type id picks the handler. Indices are positions in
 * registration order, so both sides must register the same types in the same order.
 */
package dev.zendera.artificersalmanac.port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * {@code CustomPacketPayload} networking bridged onto a single Forge
 * {@link SimpleChannel}. Each payload is tagged with its registration index.
 */
public final class Network {
    private Network() {
    }

    /** Context handed to an incoming packet handler. */
    public interface Context {
        /** The packet's sender as reported by Forge. */
        Player player();

        void enqueueWork(Runnable work);
    }

    /** Handles an incoming packet on the receive side. */
    public interface Handler<T> {
        void handle(T payload, Context context);
    }

    private record Entry<T extends CustomPacketPayload>(int index, CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, Handler<T> handler) {
    }

    /**
     * A position in this list is the wire index of that entry; BY_ID finds the same entries by a
     * payload type's id.
     */
    private static final List<Entry<?>> BY_INDEX = new ArrayList<>();
    private static final Map<ResourceLocation, Entry<?>> BY_ID = new HashMap<>();
    /**
     * Stays null until registrar runs; Network.channel() and PacketDistributor read it from here.
     */
    private static SimpleChannel channel;

    public static SimpleChannel channel() {
        return channel;
    }

    /** The packet Forge routes over the channel. */
    public record Packet(CustomPacketPayload payload) {
    }

    public static Registrar registrar(String protocolVersion) {
        // The given protocol version string is both the advertised version and the only one either
        // side accepts.
        channel = NetworkRegistry.newSimpleChannel(new ResourceLocation("artificers_almanac", "main"), () -> protocolVersion, protocolVersion::equals, protocolVersion::equals);
        // Discriminator 0 is the channel's only message, and every payload travels inside Packet.
        channel.messageBuilder(Packet.class, 0)
                .encoder(Network::encode)
                .decoder(Network::decode)
                .consumerNetworkThread(Network::handle)
                .add();
        return new Registrar();
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void encode(Packet packet, FriendlyByteBuf buf) {
        Entry<T> entry = (Entry<T>) BY_ID.get(packet.payload().type().id());
        // A payload whose type id was never registered fails at send time, and no bytes are
        // written for it.
        if (entry == null) throw new IllegalStateException("Unregistered payload " + packet.payload().type().id());
        buf.m_130130_(entry.index());
        entry.codec().encode(buf, (T) packet.payload());
    }

    private static Packet decode(FriendlyByteBuf buf) {
        int index = buf.m_130242_();
        // An index outside the registered range, such as 5 when only 3 types exist, throws instead
        // of decoding with the wrong codec.
        if (index < 0 || index >= BY_INDEX.size()) throw new IllegalStateException("Unknown payload index " + index);
        return new Packet(BY_INDEX.get(index).codec().decode(buf));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Packet packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        Entry<T> entry = (Entry<T>) BY_ID.get(packet.payload().type().id());
        entry.handler().handle(
                (T) packet.payload(),
                new Context() {
                    @Override
                    public Player player() {
                        return ctx.getSender();
                    }

                    @Override
                    public void enqueueWork(Runnable work) {
                        ctx.enqueueWork(work);
                    }
                });
        // The handler receives a Context whose enqueueWork forwards to Forge's, and this handler
        // runs on the network thread as set by consumerNetworkThread.
        ctx.setPacketHandled(true);
    }

    /** Registers payload types with their codecs and handlers. */
    public static final class Registrar {
        private Registrar() {
        }

        private <T extends CustomPacketPayload> Registrar add(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, Handler<T> handler) {
            // The new index equals the list size before the add, so the first registered type gets
            // 0 and the second gets 1. A type id registered twice gets two indices, while BY_ID
            // keeps only the later entry.
            Entry<T> entry = new Entry<>(BY_INDEX.size(), type, codec, handler);
            BY_INDEX.add(entry);
            BY_ID.put(type.id(), entry);
            return this;
        }

        /**
         * Both directions go through the same add, so choosing playToClient or playToServer
         * records no direction.
         */
        public <T extends CustomPacketPayload> Registrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, Handler<T> handler) {
            return add(type, codec, handler);
        }

        public <T extends CustomPacketPayload> Registrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, Handler<T> handler) {
            return add(type, codec, handler);
        }
    }
}
