/*
 * Stores typed values as top-level entries in an item stack's NBT, each under its
 * DataComponentType key and encoded with that type's codec. Reads go through get, which caches the
 * decoded value for each tag object. set, remove, update and copy all build on get, so they can
 * return or use the previous value. set puts the newly encoded tag into the cache, so the next get
 * returns the stored object without parsing.
 */
package dev.zendera.artificersalmanac.port;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/**
 * Stand-in for data components: typed keys on an item stack's NBT, with
 * decoded values cached per tag object.
 */
public final class Components {
    private Components() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    // Parsed values shared while the underlying tag object is unchanged;
    // set() encodes a fresh tag, so staleness self-invalidates.
    private static final Cache<Tag, Object> DECODED =
        CacheBuilder.newBuilder().weakKeys().maximumSize(4096).build();
    /**
     * Guava caches reject null values, so a decode that yields nothing is cached as this sentinel
     * and turned back into null on read.
     */
    private static final Object NONE = new Object();

    public static <T> DataComponentType<T> register(String namespace, String name,
                                                    UnaryOperator<DataComponentType.Builder<T>> setup) {
        DataComponentType.Builder<T> b = setup.apply(new DataComponentType.Builder<>());
        // Rejects a builder on which persistent(...) was never called, since that is the only
        // setter for codec.
        if (b.codec == null) {
            throw new IllegalArgumentException("component " + name + " has no codec");
        }
        // Keys are "namespace:name" entries at the top level of the item NBT.
        return new DataComponentType<>(namespace + ":" + name, b.codec, b.cache);
    }

    /** A boolean flag component. */
    public static DataComponentType<Boolean> flag(String key) {
        // Flags are built with cache off.
        return new DataComponentType<>(key, Codec.BOOL, false);
    }

    public static final DataComponentType<Boolean> GLINT =
        flag("artificers_almanac:glint");

    // --- Stack access -----------------

    public static <T> T get(ItemStack stack, Supplier<? extends DataComponentType<T>> ref) {
        DataComponentType<T> type = ref.get();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return null;
        Tag raw = tag.m_128423_(type.key);
        if (raw == null) return null;
        // A weak-keyed Guava cache compares keys by identity, so only the very same Tag instance
        // hits; an equal tag that was parsed separately decodes again.
        Object cached = DECODED.getIfPresent(raw);
        if (cached != null) return cached == NONE ? null : (T) cached;
        // A decode error is logged and yields null unless a partial result exists; either way the
        // outcome is cached, so the same bad tag logs only once while it stays cached.
        T value = type.codec.parse(NbtOps.f_128958_, raw)
            .resultOrPartial(e -> LOGGER.warn("Bad {} on {}: {}", type.key, stack, e))
            .orElse(null);
        DECODED.put(raw, value == null ? NONE : value);
        return value;
    }

    public static <T> T getOrDefault(ItemStack stack,
                                     Supplier<? extends DataComponentType<T>> type, T fallback) {
        T value = get(stack, type);
        return value == null ? fallback : value;
    }

    public static boolean has(ItemStack stack,
                              Supplier<? extends DataComponentType<?>> type) {
        CompoundTag tag = stack.m_41783_();
        // Checks only that the key exists, so this can be true while get returns null for an entry
        // that fails to decode.
        return tag != null && tag.m_128441_(type.get().key);
    }

    public static <T> T set(ItemStack stack, Supplier<? extends DataComponentType<T>> ref,
                            T value) {
        DataComponentType<T> type = ref.get();
        // The previous value is read first because every path returns it, including removal and a
        // failed encode.
        T old = get(stack, ref);
        if (value == null) {
            remove(stack, ref);
            return old;
        }

        Tag encoded = type.codec.encodeStart(NbtOps.f_128958_, value)
            .resultOrPartial(e -> LOGGER.error("Can't save {}: {}", type.key, e))
            .orElse(null);
        // If encoding fails, the stack is left untouched and the old value is still returned.
        if (encoded != null) {
            stack.m_41784_().m_128365_(type.key, encoded);
            DECODED.put(encoded, value);
        }
        return old;
    }

    public static <T> T remove(ItemStack stack, Supplier<? extends DataComponentType<T>> ref) {
        T old = get(stack, ref);
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            tag.m_128473_(ref.get().key);
            if (tag.m_128456_()) stack.m_41751_(null);
        }
        return old;
    }

    public static <T> T update(ItemStack stack,
                               Supplier<? extends DataComponentType<T>> type, T fallback,
                               UnaryOperator<T> change) {
        // If change returns null, set removes the component and null is returned; e.g. for an
        // absent counter with fallback 0 and change n -> n + 1, the code stores 1 and returns it.
        T value = change.apply(getOrDefault(stack, type, fallback));
        set(stack, type, value);
        return value;
    }

    public static <T, U> T update(ItemStack stack,
                                  Supplier<? extends DataComponentType<T>> type, T fallback,
                                  U arg, java.util.function.BiFunction<T, U, T> change) {
        T value = change.apply(getOrDefault(stack, type, fallback), arg);
        set(stack, type, value);
        return value;
    }

    /** Copies one component between stacks. */
    public static <T> void copy(ItemStack from, ItemStack to,
                                Supplier<? extends DataComponentType<T>> type) {
        set(to, type, get(from, type));
    }
}
