/*
 * Tells a client which saddle tier belongs to an entity, identified by its network id rather than
 * an object reference. On arrival, Network's handler stores the tier under that id in
 * ClientSaddles.
 */
package dev.zendera.artificersalmanac.network;

import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.CustomPacketPayload;
import dev.zendera.artificersalmanac.port.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** A saddle tier, keyed by the entity's network id. */
public record SaddleSyncPayload(int entity, int tier) implements CustomPacketPayload {
	public static final Type<SaddleSyncPayload> TYPE = new Type<>(new ResourceLocation("artificers_almanac", "saddle_sync"));
	/**
	 * Both fields go out as plain ints, entity first and tier second; no range check on tier
	 * happens here.
	 */
	public static final StreamCodec<FriendlyByteBuf, SaddleSyncPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.INT, SaddleSyncPayload::entity,
			ByteBufCodecs.INT, SaddleSyncPayload::tier,
			SaddleSyncPayload::new);
	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
