package dev.zendera.artificersalmanac.network;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.Collection;
import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.CustomPacketPayload;
import dev.zendera.artificersalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries one player's AlmanacProgress as an NBT tag, plus three string lists making up the
 * collection totals.
 */
public record SyncProgressPayload(CompoundTag data,
										 List<String> materials,
										 List<String> affixes,
										 List<String> legendaries) implements CustomPacketPayload {
	public static final Type<SyncProgressPayload> TYPE = new Type<>(new ResourceLocation("artificers_almanac", "sync_progress"));
	/**
	 * The progress tag goes first, followed by the materials, affixes and legendaries lists, each
	 * a list of UTF-8 strings.
	 */
	public static final StreamCodec<ByteBuf, SyncProgressPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.COMPOUND_TAG, SyncProgressPayload::data,
			ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncProgressPayload::materials,
			ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncProgressPayload::affixes,
			ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncProgressPayload::legendaries,
			SyncProgressPayload::new);

	public static SyncProgressPayload of(AlmanacProgress p) {
		// If the codec fails to encode p, the result falls back to an empty CompoundTag instead of
		// throwing.
		Tag tag = AlmanacProgress.CODEC
				.encodeStart(NbtOps.f_128958_, p)
				.result().orElseGet(CompoundTag::new);
		// The totals come from Collection.serverTotals(), not from p.
		Collection.Totals t = Collection.serverTotals();
		// Encoding can succeed yet give a tag that is not a CompoundTag; that result is also
		// replaced with an empty tag.
		return new SyncProgressPayload(tag instanceof CompoundTag c ? c : new CompoundTag(),
				t.materials(), t.affixes(), t.legendaries());
	}

	/**
	 * Decodes the client-side copy of progress. Parsing is done again on every call.
	 */
	public AlmanacProgress progress() {
		// A tag that fails to parse, such as the empty fallback from of(), gives a fresh new
		// AlmanacProgress() instead of an error.
		return AlmanacProgress.CODEC.parse(
				NbtOps.f_128958_, data)
				.result().orElseGet(AlmanacProgress::new);
	}

	/**
	 * Rebuilds the Totals record from the three lists that of() took out of it.
	 */
	public Collection.Totals totals() {
		return new Collection.Totals(materials, affixes, legendaries);
	}

	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
