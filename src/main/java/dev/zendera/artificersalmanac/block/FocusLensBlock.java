/*
 * A horizontally facing lens block that, when used, hands its facing to MirrorBeam so a beam is
 * fired from its position. The facing is stored in the block state, set from the player's
 * horizontal direction at placement, and defaults to north. The beam is only fired on a
 * ServerLevel; the client just reports the result.
 */
package dev.zendera.artificersalmanac.block;

import dev.zendera.artificersalmanac.seal.MirrorBeam;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FocusLensBlock extends HorizontalDirectionalBlock {
    /**
     * A 10 by 10 column, 12 high, centred on the block.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(3, 0, 3, 13, 12, 13);

    public FocusLensBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    /**
     * Registering the facing property is required before the constructor and placement can set it
     * on a state.
     */
    @Override public void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54117_); }

    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        // The lens faces the player's horizontal looking direction, so a player facing east places
        // a lens that fires east.
        return m_49966_().m_61124_(f_54117_, ctx.m_8125_());
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    /**
     * Every use goes to useWithoutItem whatever the hand or the held item, so any item in hand
     * still fires the beam.
     */
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        return useWithoutItem(state, level, pos, player, hit);
    }

    /** Fires a mirror beam in the direction the lens faces. */
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel sl) {
            MirrorBeam.fire(sl, pos, state.m_61143_(f_54117_), player);
        }
        // Returns SUCCESS on the client and CONSUME on the server; both count as handled, so the
        // other hand is not tried.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
