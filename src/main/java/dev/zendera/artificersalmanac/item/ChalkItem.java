package dev.zendera.artificersalmanac.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Item form of the runic chalk block, with its own description id.
 */
public class ChalkItem extends BlockItem {

    public ChalkItem(Block block, Properties props) {
        super(block, props);
    }

    @Override
    public String m_5524_() {
        return "item.artificers_almanac.runic_chalk";
    }
}
