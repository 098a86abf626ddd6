/*
 * Carries the five definition tables (materials, catalysts, salvage, sets, affixes), each a map
 * keyed by ResourceLocation. current() snapshots the server's Defs tables, Network sends the
 * snapshot on datapack sync, and the client handler gives it to ClientState.defs. Each map is
 * serialized with its def type's Codec, wrapped as a stream codec.
 */
package dev.zendera.artificersalmanac.network;

import com.mojang.serialization.Codec;

import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.CustomPacketPayload;
import dev.zendera.artificersalmanac.port.StreamCodec;

import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** The full definition tables, pushed to players on datapack sync. */
public record SyncDefsPayload(Map<ResourceLocation, Defs.MaterialDef> materials,
									 Map<ResourceLocation, Defs.CatalystDef> catalysts,
									 Map<ResourceLocation, Defs.SalvageDef> salvage,
									 Map<ResourceLocation, Defs.SetDef> sets,
									 Map<ResourceLocation, Defs.AffixDef> affixes) implements CustomPacketPayload {
	// Forces Defs to initialise before the codecs below.
	@SuppressWarnings("unused") private static final Object DEFS_FIRST = Defs.MATERIALS;

	public static final Type<SyncDefsPayload> TYPE = new Type<>(new ResourceLocation("artificers_almanac", "sync_defs"));

	/**
	 * Builds a map codec from ResourceLocation keys (f_135803_) to the given value codec. It is
	 * then adapted with fromCodecWithRegistries, so each map is written through the Codec rather
	 * than field by field.
	 */
	private static <T> StreamCodec<FriendlyByteBuf, Map<ResourceLocation, T>> map(Codec<T> codec) {
		return ByteBufCodecs.fromCodecWithRegistries(
				Codec.unboundedMap(ResourceLocation.f_135803_, codec));
	}

	/**
	 * Writes the maps in record order, from materials through affixes. The decoder reads them back
	 * in that same order, so the two sides stay in step only while this order matches.
	 */
	public static final StreamCodec<FriendlyByteBuf, SyncDefsPayload> CODEC = StreamCodec.composite(
			map(Defs.MaterialDef.CODEC), SyncDefsPayload::materials,
			map(Defs.CatalystDef.CODEC), SyncDefsPayload::catalysts,
			map(Defs.SalvageDef.CODEC), SyncDefsPayload::salvage,
			map(Defs.SetDef.CODEC), SyncDefsPayload::sets,
			map(Defs.AffixDef.CODEC), SyncDefsPayload::affixes,
			SyncDefsPayload::new);

	/**
	 * Takes each table's all() at call time, so a reload that changes Defs shows up in the next
	 * payload built.
	 */
	public static SyncDefsPayload current() {
		return new SyncDefsPayload(Defs.MATERIALS.all(), Defs.CATALYSTS.all(), Defs.SALVAGE.all(),
				Defs.SETS.all(), Defs.AFFIXES.all());
	}

	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
