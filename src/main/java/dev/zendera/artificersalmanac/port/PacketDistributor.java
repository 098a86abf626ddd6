/*
 * Sends payloads over the channel that Network.registrar creates, wrapping each payload in
 * Network.Packet. Every method takes one required payload plus optional extras and sends them one
 * at a time, in argument order, to the same target. sendToServer goes straight to the channel,
 * while the other methods build a Forge PacketDistributor target and pass it to send.
 */
package dev.zendera.artificersalmanac.port;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.simple.SimpleChannel;

/** Sends payloads over the {@link Network} channel to various targets. */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    /**
     * Read on every send, so the channel set by Network.registrar is used; registrar must
     * therefore have run before any send.
     */
    private static SimpleChannel channel() {
        return Network.channel();
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... rest) {
        channel().sendToServer(new Network.Packet(payload));
        for (CustomPacketPayload p : rest) channel().sendToServer(new Network.Packet(p));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... rest) {
        send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player), payload, rest);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... rest) {
        send(net.minecraftforge.network.PacketDistributor.ALL.noArg(), payload, rest);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... rest) {
        send(net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), payload, rest);
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... rest) {
        send(net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY.with(() -> entity), payload, rest);
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer except, double x, double y, double z, double radius, CustomPacketPayload payload, CustomPacketPayload... rest) {
        // The target point carries except, the centre x, y, z, the radius and the level's m_46472_
        // value, and Forge's NEAR distributor leaves except out of the recipients.
        send(net.minecraftforge.network.PacketDistributor.NEAR.with(() -> new net.minecraftforge.network.PacketDistributor.TargetPoint(except, x, y, z, radius, level.m_46472_())), payload, rest);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... rest) {
        send(net.minecraftforge.network.PacketDistributor.DIMENSION.with(level::m_46472_), payload, rest);
    }

    /**
     * Each extra payload becomes its own packet to the same target rather than being combined with
     * the first.
     */
    private static void send(net.minecraftforge.network.PacketDistributor.PacketTarget target, CustomPacketPayload payload, CustomPacketPayload... rest) {
        channel().send(target, new Network.Packet(payload));
        for (CustomPacketPayload p : rest) channel().send(target, new Network.Packet(p));
    }
}
