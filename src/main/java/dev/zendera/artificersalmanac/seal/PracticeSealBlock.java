package dev.zendera.artificersalmanac.seal;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A breakable seal for practice: no knowledge needed, no reward, and it re-arms once solved. */
public class PracticeSealBlock extends ArcaneSealBlock {
    public PracticeSealBlock(BlockBehaviour.Properties props) { super(props); }
}
