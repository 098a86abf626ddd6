/*
 * A mirror block whose single boolean state, FLIPPED, selects one of two diagonal orientations.
 * Placement sets that state from the axis the placer faces, and every use toggles it. The static
 * reflect method turns a horizontal travel direction into a perpendicular one according to that
 * state, so other code can bounce movement off the block. The held item never matters: m_6227_
 * always hands off to useWithoutItem.
 */
package dev.zendera.artificersalmanac.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A mirror with two diagonal orientations, toggled by using it. It turns
 * horizontal directions by a quarter turn (see {@link #reflect}).
 */
public class ArcaneMirrorBlock extends Block {

    public static final BooleanProperty FLIPPED = BooleanProperty.m_61465_("flipped");

    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 15, 15);

    /**
     * New mirrors default to unflipped until m_5573_ picks a state at placement.
     */
    public ArcaneMirrorBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FLIPPED, false));
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FLIPPED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction d = ctx.m_8125_();
        // Facing EAST or WEST places the mirror flipped; NORTH or SOUTH places it unflipped.
        return this.m_49966_()
                .m_61124_(FLIPPED, d == Direction.EAST || d == Direction.WEST);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return this.useWithoutItem(state, level, pos, player, hit);
    }

    @SuppressWarnings("deprecation")
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The toggle runs on both client and server, with no side check.
        level.m_7731_(pos, state.m_61122_(FLIPPED), 3);
        // state still holds the value from before the toggle, so switching to flipped plays pitch
        // 0.8 and switching back plays 1.2.
        level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 1f,
                state.m_61143_(FLIPPED) ? 1.2f : 0.8f);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** The direction a horizontal flight direction bounces off this mirror to. */
    public static Direction reflect(BlockState state, Direction moving) {
        boolean flipped = state.m_61143_(FLIPPED);
        // Unflipped swaps EAST with NORTH and WEST with SOUTH; flipped swaps EAST with SOUTH and
        // WEST with NORTH. Reflecting twice therefore returns the starting direction, e.g. EAST to
        // NORTH to EAST. UP and DOWN pass through unchanged.
        return switch (moving) {
            case EAST -> flipped ? Direction.SOUTH : Direction.NORTH;
            case WEST -> flipped ? Direction.NORTH : Direction.SOUTH;
            case SOUTH -> flipped ? Direction.EAST : Direction.WEST;
            case NORTH -> flipped ? Direction.WEST : Direction.EAST;
            default -> moving;
        };
    }
}
