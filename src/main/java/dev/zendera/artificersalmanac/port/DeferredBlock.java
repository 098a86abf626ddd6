package dev.zendera.artificersalmanac.port;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

/** A DeferredHolder for a Block, exposing ItemLike so it can become an item. */
public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {
    /**
     * Package-private, so instances come only from code in this package.
     */
    DeferredBlock(RegistryObject<? extends T> object) {
        super(object);
    }

    /**
     * Delegates to the wrapped block's own m_5456_, which resolves the block.
     */
    @Override
    public Item m_5456_() {
        return get().m_5456_();
    }

    /**
     * Resolves the block on each call, so it needs the registry entry to be bound.
     */
    public ItemStack toStack() {
        return new ItemStack(get());
    }
}
