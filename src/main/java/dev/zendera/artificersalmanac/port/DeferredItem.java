/*
 * Exposes a registered item as an ItemLike and builds ItemStacks from it, resolving the registry
 * entry through get() on each call.
 */
package dev.zendera.artificersalmanac.port;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.RegistryObject;

/** A DeferredHolder for an Item. */
public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    DeferredItem(RegistryObject<? extends T> object) {
        super(object);
    }

    @Override
    public Item m_5456_() {
        return get();
    }

    public ItemStack toStack() {
        return new ItemStack(get());
    }

    /**
     * The count goes straight to ItemStack, so toStack(16) yields a stack of 16 of the held item.
     */
    public ItemStack toStack(int count) {
        return new ItemStack(get(), count);
    }
}
