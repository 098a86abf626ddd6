package dev.zendera.artificersalmanac.port;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * Data attachments built on the capability system.
 *
 * <p>An attachment is a typed, codec-serialized value attached to living
 * entities and container block entities, and copied on player cloning.
 * A {@code Type} is a canonical object and holders key values by it directly.
 */
public final class Attachments {
    private Attachments() {}

    /** Attachments holder capability; attached to living entities and
        randomizable container block entities. */
    public static final Capability<Holder> CAPABILITY =
        CapabilityManager.get(new CapabilityToken<Holder>() {});

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final ResourceLocation KEY =
        new ResourceLocation("artificers_almanac", "attachments");

    /** name -> type, for deserializing the persisted NBT. */
    private static final Map<String, Type<?>> TYPES = new LinkedHashMap<>();

    /** A canonical attachment type. Identity is the instance. */
    public static final class Type<T> implements Supplier<Type<T>> {
        final String name;
        final Supplier<T> defaultValue;
        final Codec<T> codec;
        final boolean copyOnDeath;

        private Type(String name, Supplier<T> defaultValue, Codec<T> codec,
                     boolean copyOnDeath) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.codec = codec;
            this.copyOnDeath = copyOnDeath;
        }

        /** Holder-style accessor so declarations can be {@code Supplier}-typed,
            mirroring {@link DataComponentType}. */
        @Override
        public Type<T> get() {
            return this;
        }
    }

    /** Registers a persisted attachment type. */
    public static <T> Type<T> register(String name, Supplier<T> defaultValue,
                                       Codec<T> codec, boolean copyOnDeath) {
        Type<T> type = new Type<>(name, defaultValue, codec, copyOnDeath);
        TYPES.put(name, type);
        return type;
    }

    /** The per-owner holder; values are saved to NBT under their type name. */
    public static final class Holder implements ICapabilitySerializable<CompoundTag> {
        /**
         * Keyed by instance identity, so two types registered with the same name are still
         * separate entries.
         */
        private final Map<Type<?>, Object> values = new IdentityHashMap<>();
        /**
         * One optional is created per holder and handed out on every lookup.
         */
        private final LazyOptional<Holder> self = LazyOptional.of(() -> this);

        @Override
        public <C> LazyOptional<C> getCapability(Capability<C> cap, Direction side) {
            return CAPABILITY.orEmpty(cap, self);
        }

        @Override
        public CompoundTag serializeNBT() {
            // A value that fails to encode is logged and left out of the tag, so it is gone after
            // the next load.
            CompoundTag tag = new CompoundTag();
            values.forEach((type, value) -> ((Codec<Object>) type.codec)
                .encodeStart(NbtOps.f_128958_, value)
                .resultOrPartial(LOGGER::error)
                .ifPresent(t -> tag.m_128365_(type.name, t)));
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            // Cleared first so entries missing from the tag don't survive a reload; names with no
            // registered type are skipped without logging.
            values.clear();
            for (String key : tag.m_128431_()) {
                Type<?> type = TYPES.get(key);
                if (type != null) read(type, tag.m_128423_(key));
            }
        }

        private <T> void read(Type<T> type, Tag tag) {
            // On a failed parse the entry stays unset, and a later get() stores a fresh default in
            // its place.
            type.codec.parse(NbtOps.f_128958_, tag)
                .resultOrPartial(LOGGER::error)
                .ifPresent(v -> values.put(type, v));
        }
    }

    /**
     * Null when the owner lacks the capability, such as non-living entities or other block
     * entities.
     */
    private static Holder holder(ICapabilityProvider owner) {
        return owner.getCapability(CAPABILITY).orElse(null);
    }

    /** Returns the current value, materializing the default if unset; without
        the capability returns a default instance without storing it. */
    public static <T> T get(ICapabilityProvider owner, Supplier<Type<T>> typeRef) {
        Type<T> type = typeRef.get();
        Holder holder = holder(owner);
        // Without a holder each call builds a new default, so changes to it are never kept.
        if (holder == null) return type.defaultValue.get();
        // The first read stores the default, so a mutable default that is changed in place is
        // kept, and has() turns true.
        return (T) holder.values.computeIfAbsent(type, t -> t.defaultValue.get());
    }

    /** Stores the value and marks block entities dirty. */
    public static <T> T set(ICapabilityProvider owner, Supplier<Type<T>> type, T value) {
        Holder holder = holder(owner);
        // Without a holder nothing is stored, but the value is still returned.
        if (holder != null) {
            holder.values.put(type.get(), value);
            if (owner instanceof BlockEntity be) be.m_6596_();
        }
        return value;
    }

    public static boolean has(ICapabilityProvider owner, Supplier<? extends Type<?>> type) {
        Holder holder = holder(owner);
        // True once any value is stored, including a default stored by get().
        return holder != null && holder.values.containsKey(type.get());
    }

    /** Event handlers attaching the capability and copying it on player clone. */
    public static final class Events {
        private Events() {}

        @SubscribeEvent
        public static void attach(AttachCapabilitiesEvent<Entity> event) {
            // Every living entity gets a holder.
            if (event.getObject() instanceof LivingEntity) {
                event.addCapability(KEY, new Holder());
            }
        }

        @SubscribeEvent
        public static void attachBlock(AttachCapabilitiesEvent<BlockEntity> event) {
            // Only randomizable container block entities get a holder.
            if (event.getObject() instanceof RandomizableContainerBlockEntity) {
                event.addCapability(KEY, new Holder());
            }
        }

        @SubscribeEvent
        public static void clone(PlayerEvent.Clone event) {
            // Copy attachments from the original player; after death only
            // types marked copyOnDeath are carried over.
            event.getOriginal().reviveCaps();
            Holder from = holder(event.getOriginal());
            Holder to = holder(event.getEntity());
            if (from != null && to != null) {
                from.values.forEach((type, value) -> {
                    // A clone that is not a death copies every type.
                    if (!event.isWasDeath() || type.copyOnDeath) {
                        // The same object goes into both holders; mutable values are shared, not
                        // duplicated.
                        to.values.put(type, value);
                    }
                });
            }
            event.getOriginal().invalidateCaps();
        }
    }
}
