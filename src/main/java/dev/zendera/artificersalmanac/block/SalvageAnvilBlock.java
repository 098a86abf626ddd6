/*
 * A horizontally facing anvil-style block that opens the salvage anvil menu on the server when
 * used. The facing is the player's direction turned clockwise, and the outline switches between
 * two shapes by the facing's axis. The menu gets level-and-position access, with a translated
 * title.
 */
package dev.zendera.artificersalmanac.block;

import dev.zendera.artificersalmanac.menu.SalvageAnvilMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SalvageAnvilBlock extends HorizontalDirectionalBlock {
    /**
     * X and Z are the same four boxes with the x and z extents swapped. The full-length top runs
     * along x in X and along z in Z.
     */
    private static final VoxelShape X = Shapes.m_83124_(
        Block.m_49796_(2, 0, 2, 14, 4, 14), Block.m_49796_(3, 4, 4, 13, 5, 12),
        Block.m_49796_(4, 5, 6, 12, 10, 10), Block.m_49796_(0, 10, 3, 16, 16, 13));
    private static final VoxelShape Z = Shapes.m_83124_(
        Block.m_49796_(2, 0, 2, 14, 4, 14), Block.m_49796_(4, 4, 3, 12, 5, 13),
        Block.m_49796_(6, 5, 4, 10, 10, 12), Block.m_49796_(3, 10, 0, 13, 16, 16));

    public SalvageAnvilBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override public void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54117_); }

    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        // The placed facing is the player's direction turned clockwise, so a player facing north
        // places an anvil facing east, whose axis is X.
        return m_49966_().m_61124_(f_54117_, ctx.m_8125_().m_122427_());
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Facings on the X axis (east and west) get the X shape, and north and south get Z.
        return state.m_61143_(f_54117_).m_122434_() == Direction.Axis.X ? X : Z;
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        return useWithoutItem(state, level, pos, player, hit);
    }

    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // The menu provider below supplies both the menu and its title.
        player.m_5893_(state.m_60750_(level, pos));
        return InteractionResult.CONSUME;
    }

    @Override public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return new SimpleMenuProvider((id, inv, p) -> new SalvageAnvilMenu(id, inv, ContainerLevelAccess.m_39289_(level, pos)),
            Component.m_237115_("container.artificers_almanac.salvage_anvil"));
    }
}
