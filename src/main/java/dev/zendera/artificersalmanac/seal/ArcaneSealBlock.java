/*
 * A block backed by an ArcaneSealBlockEntity that ticks on the server only. It turns a main-hand
 * use into a call on that entity: inspect for most players, and cycle for a creative player who is
 * sneaking.
 */
package dev.zendera.artificersalmanac.seal;

import dev.zendera.artificersalmanac.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The arcane seal. Using it shows its title and hint; a creative player sneaking steps it to the
 * next vault seal.
 */
public class ArcaneSealBlock extends BaseEntityBlock {
    public ArcaneSealBlock(BlockBehaviour.Properties props) { super(props); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ArcaneSealBlockEntity(pos, state);
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                           BlockEntityType<T> type) {
        // The ticker is handed out only for the seal's registered block-entity type and calls
        // serverTick each tick. The client gets none.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.SEAL.get(), (l, pos, s, seal) -> seal.serverTick());
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        // The client reports success and leaves all the work to the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // The off hand passes, so one click runs one action. A player who isn't a server player,
        // or a missing seal entity, also passes.
        if (hand != InteractionHand.MAIN_HAND || !(player instanceof ServerPlayer sp)
                || !(level.m_7702_(pos) instanceof ArcaneSealBlockEntity seal)) return InteractionResult.PASS;
        // Stepping the seal needs both creative mode and sneaking, and any other use shows the
        // seal's title and hint.
        if (sp.m_7500_() && sp.m_6144_()) seal.cycle(sp);
        else seal.inspect(sp);
        return InteractionResult.CONSUME;
    }
}
