/*
 * A plain block type that adds no behaviour beyond the properties it is built with.
 */
package dev.zendera.artificersalmanac.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class RunicBricksBlock extends Block {

    public RunicBricksBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
