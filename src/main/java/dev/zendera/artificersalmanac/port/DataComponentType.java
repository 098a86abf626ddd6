/*
 * Holds one component's NBT key, its codec and a cache flag. Instances come only from the
 * package-private constructor, used here by Components, which fills them from a Builder. get and
 * value both return the instance itself, so a type can be passed wherever a Supplier is expected.
 */
package dev.zendera.artificersalmanac.port;

/** Codec-only stand-in for DataComponentType; the network codec is ignored. */
public final class DataComponentType<T> implements java.util.function.Supplier<DataComponentType<T>> {
    final String key;
    final com.mojang.serialization.Codec<T> codec;
    final boolean cache;

    DataComponentType(String key,
                      com.mojang.serialization.Codec<T> codec, boolean cache) {
        this.key = key;
        this.codec = codec;
        this.cache = cache;
    }

    public DataComponentType<T> value() {
        return this;
    }

    @Override
    public DataComponentType<T> get() {
        return this;
    }

    public String key() {
        return key;
    }

    public com.mojang.serialization.Codec<T> codec() {
        return codec;
    }

    @Override
    public String toString() {
        return key;
    }

    public static final class Builder<T> {
        com.mojang.serialization.Codec<T> codec;
        boolean cache;

        /**
         * persistent is the only setter for codec; Components.register rejects a builder without
         * it.
         */
        public Builder<T> persistent(com.mojang.serialization.Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(Object streamCodec) {
            return this;
        }

        public Builder<T> cacheEncoding() {
            this.cache = true;
            return this;
        }
    }
}
