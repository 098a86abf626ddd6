/*
 * Sends a player's current debt and its maximum as two floats, which Network's client handler
 * passes to ClientState.debt.
 */
package dev.zendera.artificersalmanac.network;

import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.CustomPacketPayload;
import dev.zendera.artificersalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

public record SyncDebtPayload(float debt, float max) implements CustomPacketPayload {
	public static final Type<SyncDebtPayload> TYPE = new Type<>(new ResourceLocation("artificers_almanac", "sync_debt"));
	/**
	 * Encodes debt before max and decodes in the same order; neither value is range-checked here.
	 */
	public static final StreamCodec<ByteBuf, SyncDebtPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.FLOAT, SyncDebtPayload::debt,
			ByteBufCodecs.FLOAT, SyncDebtPayload::max,
			SyncDebtPayload::new);
	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
