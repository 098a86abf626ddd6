package dev.zendera.artificersalmanac.network;

import dev.zendera.artificersalmanac.port.CustomPacketPayload;
import dev.zendera.artificersalmanac.port.PacketDistributor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;

/** Sends a payload only to players whose client has the mod's channel. */
public final class Net {
	private Net() {}

	/**
	 * Callers may pass any server player; a payload that cannot be delivered is dropped silently
	 * instead of raising.
	 */
	public static void send(ServerPlayer p, CustomPacketPayload payload) {
		// Skip fake players, players without a connection, and clients without the mod.
		if (p instanceof FakePlayer
				|| p.f_8906_ == null
				|| !dev.zendera.artificersalmanac.port.Network.channel().isRemotePresent(p.f_8906_.f_9742_)) {
			return;
		}
		PacketDistributor.sendToPlayer(p, payload);
	}
}
