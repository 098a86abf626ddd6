/*
 * A plain block with a LEVEL state from 0 to 4 that opens the mana condenser menu when used and
 * shows particles on the client. Opening goes through the block's menu provider, which builds the
 * menu with access to this level and position. The display tick shows a level-dependent particle
 * above the content only when LEVEL is above 0, plus a second particle independent of level.
 */
package dev.zendera.artificersalmanac.block;

import dev.zendera.artificersalmanac.menu.ManaCondenserMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ManaCondenserBlock extends Block {
    /**
     * Base plate, narrower body and a cap that reaches the top of the block; the same shape is
     * used for every LEVEL.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
        Block.m_49796_(1, 0, 1, 15, 4, 15),
        Block.m_49796_(3, 4, 3, 13, 13, 13),
        Block.m_49796_(2, 13, 2, 14, 16, 14));
    /**
     * LEVEL runs from 0 to 4 inclusive, and new blocks start at 0.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, 4);

    public ManaCondenserBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(LEVEL, 0));
    }

    @Override public void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(LEVEL); }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        return useWithoutItem(state, level, pos, player, hit);
    }

    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // The state's menu provider comes from the override below, so the menu and its title are
        // defined in one place.
        player.m_5893_(state.m_60750_(level, pos));
        return InteractionResult.CONSUME;
    }

    @Override public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        // The menu gets a level-and-position access rather than a block entity, and the title is a
        // translation key resolved on the client.
        return new SimpleMenuProvider((id, inv, p) -> new ManaCondenserMenu(id, inv, ContainerLevelAccess.m_39289_(level, pos)),
            Component.m_237115_("container.artificers_almanac.mana_condenser"));
    }

    @Override public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        int lvl = state.m_61143_(LEVEL);
        // Shown only with content and on half of the ticks on average.
        if (lvl > 0 && random.m_188503_(2) == 0) {
            // The particle height rises with LEVEL: level 1 gives 0.41 above the base and level 4
            // gives 0.80.
            double top = pos.m_123342_() + 0.28 + lvl * 0.13;
            level.m_7106_(ParticleTypes.f_123772_, pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.4, top,
                pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.4, 0, 0.02, 0);
        }
        // Independent of LEVEL, on one tick in three a rising particle appears 0.4 to 0.9 up,
        // within 0.25 of the centre.
        if (random.m_188503_(3) == 0) {
            level.m_7106_(ParticleTypes.f_123809_,
                pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.5,
                pos.m_123342_() + 0.4 + random.m_188500_() * 0.5, pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.5,
                0, 0.05, 0);
        }
    }
}
