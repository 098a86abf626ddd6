/*
 * Records a stored cell as its kind ordinal and remaining mana, with one codec for saved data and
 * one for network buffers.
 */
package dev.zendera.artificersalmanac.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;

/** A stored cell: the ordinal of its kind and the mana it still holds. */
public record CellData(int kind, int mana) {
    /**
     * Both fields are optional when decoding and a missing one reads as 0, so an entry with
     * neither decodes as kind 0 with no mana.
     */
    public static final Codec<CellData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("kind", 0).forGetter(CellData::kind),
            Codec.INT.optionalFieldOf("mana", 0).forGetter(CellData::mana)
    ).apply(i, CellData::new));

    /**
     * Writes kind, then mana, as variable-length ints, and reads them back in that same order.
     */
    public static final StreamCodec<ByteBuf, CellData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CellData::kind,
            ByteBufCodecs.VAR_INT, CellData::mana,
            CellData::new);
}
