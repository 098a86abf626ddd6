// Stand-in for Minecraft, written for this project: enums named by a string, and the codec that reads and writes them by that name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.function.Supplier;

public interface StringRepresentable {
    String m_7912_();

    default String getSerializedName() { return m_7912_(); }

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> m_216439_(Supplier<E[]> values) { return new EnumCodec<>(values.get()); }

    final class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final E[] values;

        EnumCodec(E[] values) {
            this.values = values;
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) { return DataResult.success(ops.createString(input.m_7912_())); }

        public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(s -> {
                for (E e : values) if (e.m_7912_().equals(s)) return DataResult.success(e);
                return DataResult.error(() -> "Unknown element name: " + s);
            });
        }
    }
}
