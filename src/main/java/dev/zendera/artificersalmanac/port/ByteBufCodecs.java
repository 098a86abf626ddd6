/*
 * Supplies stream codecs for primitives, strings, positions, UUIDs, NBT, chat components and item
 * stacks, plus combinators for optional values, lists, maps and DFU codecs. Codecs that need the
 * extended buffer calls go through wrap, which reuses a FriendlyByteBuf if the buffer already is
 * one. Lists and maps write their size first and then each element in order, so decoding must
 * consume exactly what encoding produced.
 */
package dev.zendera.artificersalmanac.port;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** ByteBufCodecs subset used by the mod. */
public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    /**
     * A plain ByteBuf gets a new FriendlyByteBuf around it, so reads and writes through the
     * wrapper advance the caller's buffer.
     */
    private static FriendlyByteBuf wrap(ByteBuf buf) {
        return buf instanceof FriendlyByteBuf friendly
            ? friendly : new FriendlyByteBuf(buf);
    }

    public static final StreamCodec<ByteBuf, Boolean> BOOL =
        StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    public static final StreamCodec<ByteBuf, Integer> INT =
        StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);

    public static final StreamCodec<ByteBuf, Double> DOUBLE =
        StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

    public static final StreamCodec<ByteBuf, Float> FLOAT =
        StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);

    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
        StreamCodec.of((buf, v) -> wrap(buf).m_130130_(v),
            buf -> wrap(buf).m_130242_());

    public static final StreamCodec<ByteBuf, Long> VAR_LONG =
        StreamCodec.of((buf, v) -> wrap(buf).m_130103_(v),
            buf -> wrap(buf).m_130258_());

    public static final StreamCodec<ByteBuf, String> STRING_UTF8 =
        StreamCodec.of((buf, v) -> wrap(buf).m_130070_(v),
            buf -> wrap(buf).m_130277_());

    /**
     * The position travels as one 8-byte long rather than three ints, and is rebuilt from that
     * long on read.
     */
    public static final StreamCodec<ByteBuf, BlockPos> BLOCK_POS =
        StreamCodec.of((buf, pos) -> buf.writeLong(pos.m_121878_()),
            buf -> BlockPos.m_122022_(buf.readLong()));

    public static final StreamCodec<ByteBuf, UUID> UUID =
        StreamCodec.of((buf, id) -> wrap(buf).m_130077_(id),
            buf -> wrap(buf).m_130259_());

    /**
     * Sent as its string form and rebuilt with the ResourceLocation constructor, so decoding is
     * subject to that constructor's checks on the text.
     */
    public static final StreamCodec<ByteBuf, ResourceLocation> RESOURCE_LOCATION =
        STRING_UTF8.map(ResourceLocation::new, ResourceLocation::toString);

    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(
            StreamCodec<? super B, V> codec) {
        // A boolean presence flag comes before the value; Optional.empty() costs one byte and no
        // element bytes.
        return StreamCodec.of((buf, o) -> {
            buf.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean()
            ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG =
        StreamCodec.of((buf, tag) -> wrap(buf).m_130079_(tag),
            buf -> wrap(buf).m_130260_());

    public static final StreamCodec<ByteBuf, Component> COMPONENT =
        StreamCodec.of((buf, c) -> wrap(buf).m_130083_(c),
            buf -> wrap(buf).m_130238_());

    public static final StreamCodec<ByteBuf, ItemStack> ITEM_STACK =
        StreamCodec.of((buf, s) -> wrap(buf).m_130055_(s),
            buf -> wrap(buf).m_130267_());

    public static StreamCodec<ByteBuf, String> stringUtf8(int max) {
        // The same max bounds both the write and the read call.
        return StreamCodec.of((buf, v) -> wrap(buf).m_130072_(v, max),
            buf -> wrap(buf).m_130136_(max));
    }

    /** Codec-as-stream-codec via an NBT wrapper compound holding the value
        under "v". */
    @SuppressWarnings("unchecked")
    public static <B extends ByteBuf, V> StreamCodec<B, V> fromCodec(Codec<V> codec) {
        // Encoding or parsing errors throw through getOrThrow instead of yielding partial results;
        // the error consumer does nothing, so the thrown exception is the only report.
        return (StreamCodec<B, V>) StreamCodec.of(
            (ByteBuf buf, V v) -> {
                CompoundTag wrapper = new CompoundTag();
                wrapper.m_128365_("v", codec.encodeStart(NbtOps.f_128958_, v)
                    .getOrThrow(false, e -> {}));
                wrap(buf).m_130079_(wrapper);
            },
            (ByteBuf readBuf) -> {
                CompoundTag wrapper = wrap(readBuf).m_130260_();
                // A null wrapper passes null to parse instead of failing at this point.
                return codec.parse(NbtOps.f_128958_, wrapper == null ? null : wrapper.m_128423_("v"))
                    .getOrThrow(false, e -> {});
            });
    }

    /**
     * Both this and fromCodecTrusted delegate unchanged to fromCodec, so all three produce the
     * same wire format.
     */
    public static <B extends ByteBuf, V> StreamCodec<B, V> fromCodecWithRegistries(Codec<V> codec) {
        return fromCodec(codec);
    }

    public static <B extends ByteBuf, V> StreamCodec<B, V> fromCodecTrusted(Codec<V> codec) {
        return fromCodec(codec);
    }

    public static <B extends ByteBuf, V> Function<StreamCodec<B, V>, StreamCodec<B, List<V>>> list() {
        // An int size can never exceed Integer.MAX_VALUE, so the cap check in list(max) never
        // rejects anything here.
        return list(Integer.MAX_VALUE);
    }

    public static <B extends ByteBuf, V> Function<StreamCodec<B, V>, StreamCodec<B, List<V>>> list(int max) {
        return element -> StreamCodec.of(
            (buf, list) -> {
                // The size is written with the same call VAR_INT uses for its values, and read
                // back with its matching read call below.
                wrap(buf).m_130130_(list.size());
                for (V v : list) element.encode(buf, v);
            },
            buf -> {
                int size = wrap(buf).m_130242_();
                // The cap is checked before any allocation or element read; e.g. with max 16, a
                // claimed size of 17 throws a DecoderException at once.
                if (size > max) {
                    throw new io.netty.handler.codec.DecoderException(
                        size + " elements exceed the maximum of " + max);
                }
                // Initial capacity is clamped to 65536 so a large claimed size is not allocated up
                // front; the list grows only as elements actually decode.
                List<V> list = new ArrayList<>(Math.min(size, 65536));
                for (int i = 0; i < size; i++) list.add(element.decode(buf));
                return list;
            });
    }

    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            java.util.function.IntFunction<? extends M> factory,
            StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return StreamCodec.of(
            (buf, map) -> {
                wrap(buf).m_130130_(map.size());
                map.forEach((k, v) -> {
                    keys.encode(buf, k);
                    values.encode(buf, v);
                });
            },
            buf -> {
                int size = wrap(buf).m_130242_();
                // The factory gets the same 65536-clamped capacity hint as list, not the raw size.
                M map = factory.apply(Math.min(size, 65536));
                for (int i = 0; i < size; i++) {
                    K k = keys.decode(buf);
                    // Each key is decoded before its value, matching the write order; a repeated
                    // key replaces the earlier entry, so the map can end up with fewer entries
                    // than the written size.
                    map.put(k, values.decode(buf));
                }
                return map;
            });
    }
}
