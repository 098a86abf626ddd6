/*
 * Asks the client to show a toast, described by a kind string, a chat Component as its text, an
 * ItemStack as its icon and an int accent. Network's client handler passes the payload to
 * ClientHooks.toast.
 */
package dev.zendera.artificersalmanac.network;

import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.CustomPacketPayload;
import dev.zendera.artificersalmanac.port.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ToastPayload(String kind, Component text, ItemStack icon, int accent) implements CustomPacketPayload {
	public static final Type<ToastPayload> TYPE = new Type<>(new ResourceLocation("artificers_almanac", "toast"));
	/**
	 * Fields are encoded in declaration order: kind, text, icon, accent. Component and ItemStack
	 * use their dedicated codecs, which is why this codec works on FriendlyByteBuf.
	 */
	public static final StreamCodec<FriendlyByteBuf, ToastPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, ToastPayload::kind,
			ByteBufCodecs.COMPONENT, ToastPayload::text,
			ByteBufCodecs.ITEM_STACK, ToastPayload::icon,
			ByteBufCodecs.INT, ToastPayload::accent,
			ToastPayload::new);
	/**
	 * Returns the toast type id that Network.register binds this codec and handler to.
	 */
	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
