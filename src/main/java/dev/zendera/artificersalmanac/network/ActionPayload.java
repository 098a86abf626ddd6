/*
 * Carries one client request to the server as an action name plus a single string argument.
 * Network's server handler reads the name to pick which game routine runs and passes the argument
 * to the routines that need one. Actions that take no argument still send one.
 */
package dev.zendera.artificersalmanac.network;

import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.CustomPacketPayload;
import dev.zendera.artificersalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Client-to-server request, dispatched on the server by its action name. */
public record ActionPayload(String action, String arg) implements CustomPacketPayload {
	/**
	 * The artificers_almanac:action id is what Network.register binds this payload's codec and
	 * handler to.
	 */
	public static final Type<ActionPayload> TYPE = new Type<>(new ResourceLocation("artificers_almanac", "action"));
	/**
	 * Writes action first and arg second, and decodes in that same order; the limits 32 and 128
	 * are passed to the two string codecs.
	 */
	public static final StreamCodec<ByteBuf, ActionPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.stringUtf8(32), ActionPayload::action,
			ByteBufCodecs.stringUtf8(128), ActionPayload::arg,
			ActionPayload::new);
	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
