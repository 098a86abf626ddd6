// Stand-in for Minecraft (DataFixerUpper), written for this project: a codec for some named fields of a map (record codec fields).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /**
     * Fields are read from and written into a plain Map<String, T> here, so every key is a string;
     * DataFixerUpper's MapCodec decodes from a MapLike and encodes through a RecordBuilder.
     */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                return codec.parse(ops, value).mapError(e -> name + ": " + e);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return put(name, codec.encodeStart(ops, input), out);
            }
        };
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null || value.equals(ops.empty())) return DataResult.success(Optional.empty());
                return codec.parse(ops, value).mapError(e -> name + ": " + e).map(Optional::of).setPartial(Optional.empty());
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
                return input.isPresent() ? put(name, codec.encodeStart(ops, input.get()), out) : DataResult.success(out);
            }
        };
    }

    static <T> DataResult<Map<String, T>> put(String name, DataResult<T> value, Map<String, T> out) {
        value.resultOrPartial(e -> {}).ifPresent(v -> out.put(name, v));
        return value.isSuccess() ? DataResult.success(out) : DataResult.error(() -> name + ": " + value.error().get().message(), out);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) { return self.decode(ops, input).map(to); }

            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> out) { return self.encode(from.apply(input), ops, out); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                Map<String, T> out = new LinkedHashMap<>();
                DataResult<Map<String, T>> r = self.encode(input, ops, out);
                T map = ops.createMap(out.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue())));
                return r.isSuccess() ? DataResult.success(map) : DataResult.error(() -> r.error().get().message(), map);
            }

            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<String, T> in = new LinkedHashMap<>();
                    entries.forEach(p -> ops.getStringValue(p.getFirst()).result().ifPresent(k -> in.put(k, p.getSecond())));
                    return self.decode(ops, in);
                });
            }
        };
    }
}
