// Stand-in for Minecraft (DataFixerUpper), written for this project: the format interface codecs read and write through (JsonOps here, NbtOps in nbt).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number n);

    default T createByte(byte v) { return createNumeric(v); }

    default T createShort(short v) { return createNumeric(v); }

    default T createInt(int v) { return createNumeric(v); }

    default T createLong(long v) { return createNumeric(v); }

    default T createFloat(float v) { return createNumeric(v); }

    default T createDouble(double v) { return createNumeric(v); }

    default T createBoolean(boolean v) { return createByte((byte) (v ? 1 : 0)); }

    T createString(String v);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Pair<T, T>> entries);

    default T emptyMap() { return createMap(Stream.empty()); }

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /**
     * A JSON boolean passes JsonOps.getNumberValue as 1 or 0, so it reaches the target as a
     * number; DataFixerUpper's JsonOps converts a boolean with createBoolean instead.
     */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (input == null || input.equals(empty())) return out.empty();
        DataResult<Stream<Pair<T, T>>> map = getMapValues(input);
        if (map.result().isPresent()) {
            List<Pair<U, U>> list = new ArrayList<>();
            map.result().get().forEach(p -> list.add(Pair.of(convertTo(out, p.getFirst()), convertTo(out, p.getSecond()))));
            return out.createMap(list.stream());
        }
        DataResult<Stream<T>> stream = getStream(input);
        if (stream.result().isPresent()) return out.createList(stream.result().get().map(e -> convertTo(out, e)).toList().stream());
        DataResult<String> s = getStringValue(input);
        if (s.result().isPresent()) return out.createString(s.result().get());
        return getNumberValue(input).result().map(n -> out.createNumeric(n.getClass().getName().startsWith("java.lang.") ? n
                : n.doubleValue() == n.longValue() ? (Number) (n.longValue() == n.intValue() ? n.intValue() : n.longValue()) : n.doubleValue())).orElseGet(out::empty);
    }
}
