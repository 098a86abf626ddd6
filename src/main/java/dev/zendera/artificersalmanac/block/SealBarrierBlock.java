/*
 * A plain block with no interaction that only changes how it is culled and lit.
 */
package dev.zendera.artificersalmanac.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Renders like glass: faces between two barriers are hidden, it is never shaded and lets skylight through. */
public class SealBarrierBlock extends Block {
    public SealBarrierBlock(BlockBehaviour.Properties props) { super(props); }

    @Override public boolean m_6104_(BlockState state, BlockState adjacent, Direction dir) {
        // True when the neighbour is any state of this same block, so shared faces inside a run of
        // barriers are not drawn; other neighbours fall back to the parent's culling.
        return adjacent.m_60713_(this) || super.m_6104_(state, adjacent, dir);
    }

    /**
     * 1.0 is full brightness, so neighbouring ambient occlusion does not darken faces next to the
     * barrier.
     */
    @Override public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 1.0f; }
    /**
     * Returning true lets skylight pass down through the block.
     */
    @Override public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return true; }
}
