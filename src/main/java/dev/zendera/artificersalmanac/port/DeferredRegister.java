/*
 * Wraps a Forge deferred register. Each registration is forwarded to it, the returned
 * RegistryObject is wrapped by the holder hook, and the holder is recorded in order. The Blocks
 * and Items subclasses override that hook to build DeferredBlock and DeferredItem holders, which
 * is what keeps their narrowed register return types true. Nothing reaches the game registry until
 * register(IEventBus) attaches the Forge register to an event bus.
 */
package dev.zendera.artificersalmanac.port;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Neo-style deferred register, backed by a Forge DeferredRegister; it hands out DeferredHolders. */
public class DeferredRegister<T> {
    private final net.minecraftforge.registries.DeferredRegister<T> forge;
    /**
     * Holders in the order register was called. Holders are only ever added to this list, never
     * removed.
     */
    private final List<DeferredHolder<T, ? extends T>> entries = new ArrayList<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registry, String namespace) {
        this.forge = net.minecraftforge.registries.DeferredRegister.create(registry, namespace);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public static Blocks createBlocks(String namespace) {
        return new Blocks(namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    /** The supplier runs when the registry's event fires, not here. */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = holder(forge.register(name, supplier));
        entries.add(holder);
        return holder;
    }

    /**
     * Subclasses override this to choose the holder type, and the casts in their register
     * overrides depend on it.
     */
    protected <I extends T> DeferredHolder<T, I> holder(RegistryObject<I> object) {
        return new DeferredHolder<>(object);
    }

    public void register(IEventBus bus) {
        forge.register(bus);
    }

    /** Every holder in registration order. */
    public Collection<DeferredHolder<T, ? extends T>> getEntries() {
        // A read-only view over the live list, so holders registered later still show through it.
        return Collections.unmodifiableList(entries);
    }

    public static final class Blocks extends DeferredRegister<Block> {
        private Blocks(String namespace) {
            super(ForgeRegistries.Keys.BLOCKS, namespace);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> supplier) {
            // The cast holds because this class's holder override always builds a DeferredBlock.
            return (DeferredBlock<B>) super.register(name, supplier);
        }

        @Override
        protected <I extends Block> DeferredHolder<Block, I> holder(RegistryObject<I> object) {
            return new DeferredBlock<>(object);
        }
    }

    public static final class Items extends DeferredRegister<Item> {
        private Items(String namespace) {
            // Keyed by the vanilla item registry key.
            super(Registries.f_256913_, namespace);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
            return (DeferredItem<I>) super.register(name, supplier);
        }

        @Override
        protected <I extends Item> DeferredHolder<Item, I> holder(RegistryObject<I> object) {
            return new DeferredItem<>(object);
        }

        public DeferredItem<Item> registerSimpleItem(String name, Item.Properties properties) {
            // The supplier captures this same Properties instance and uses it when the item is
            // built at registration time.
            return register(name, () -> new Item(properties));
        }

        public DeferredItem<Item> registerSimpleItem(String name) {
            // Defaults to fresh, unchanged item properties.
            return registerSimpleItem(name, new Item.Properties());
        }
    }
}
