/*
 * A block with a block entity that acts as the artificer's table and routes player use, particles
 * and removal through that entity. On use, a held notes item asks the entity to raise its tier.
 * Any other use, or an empty hand, opens the table's menu on the server and records the table's
 * tier as almanac progress. On client display ticks it shows particles above the table only while
 * the entity's display stack holds something. When the table is replaced by a different block, its
 * inventory is dropped into the world.
 */
package dev.zendera.artificersalmanac.block;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.menu.ArtificersTableMenu;
import dev.zendera.artificersalmanac.port.ItemInteractionResult;
import dev.zendera.artificersalmanac.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public class ArtificersTableBlock extends BaseEntityBlock {
    /**
     * Union of boxes in sixteenths of a block: a top slab at height 11 to 15 across the whole
     * footprint, a band under it, four corner legs and a low shelf at height 3 to 4. It is
     * returned for every state, so the outline never changes.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
        Block.m_49796_(0, 11, 0, 16, 15, 16),
        Block.m_49796_(2, 8, 2, 14, 11, 14),
        Block.m_49796_(1, 0, 1, 4, 11, 4), Block.m_49796_(12, 0, 1, 15, 11, 4),
        Block.m_49796_(1, 0, 12, 4, 11, 15), Block.m_49796_(12, 0, 12, 15, 11, 15),
        Block.m_49796_(3, 3, 3, 13, 4, 13));

    public ArtificersTableBlock(BlockBehaviour.Properties props) { super(props); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ArtificersTableBlockEntity(pos, state);
    }

    /**
     * BaseEntityBlock draws nothing unless MODEL is returned, so without this override the table
     * would be invisible.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    /** Tries the held item first; an unhandled main-hand use falls back to opening the table. */
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        ItemInteractionResult itemResult = useItemOn(player.m_21120_(hand), state, level, pos, player, hand, hit);
        // Only the main hand falls back to opening the screen, so the off-hand pass of the same
        // click cannot open it a second time.
        if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
            return useWithoutItem(state, level, pos, player, hit);
        }
        return itemResult.result();
    }

    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                            Player player, InteractionHand hand, BlockHitResult hit) {
        // Anything other than notes passes, and an empty hand passes too, which is how bare-hand
        // use reaches useWithoutItem.
        if (!stack.m_150930_(ModItems.NOTES.get())) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Notes used where no table entity is found fail and do not open the screen.
        if (!(level.m_7702_(pos) instanceof ArtificersTableBlockEntity table)) return ItemInteractionResult.FAIL;
        // Raising only runs when the player is a ServerPlayer; otherwise, or when tryRaise
        // declines, the result is FAIL.
        return player instanceof ServerPlayer sp && table.tryRaise(sp, stack)
            ? ItemInteractionResult.CONSUME : ItemInteractionResult.FAIL;
    }

    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success so the hand swings; the screen itself is opened by the
        // server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (level.m_7702_(pos) instanceof ArtificersTableBlockEntity table && player instanceof ServerPlayer sp) {
            // The server-side menu wraps the table entity directly, while the client gets the
            // block position written into the extra-data buffer to locate its table.
            NetworkHooks.openScreen(sp, new SimpleMenuProvider(
                (id, inv, p) -> new ArtificersTableMenu(id, inv, table), table.title()), buf -> buf.m_130064_(pos));
            // Reported every time the screen opens, with the tier's number (apprentice 1 to
            // archmage 4, as the table quests count) under the key "table_tier".
            AlmanacProgress.max(sp, "table_tier", table.tier().ordinal() + 1);
        }
        // CONSUME is returned on the server even when no table entity is found, so the click still
        // ends here.
        return InteractionResult.CONSUME;
    }

    /**
     * Client display tick: it returns at once if there is no table entity or the display stack is
     * empty, and otherwise spawns on one call in three. The particle starts up to 0.6 off-centre
     * horizontally and 1.6 to 2.0 above the block's base, and drifts down at -0.6 with a small
     * sideways spread.
     */
    @Override public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!(level.m_7702_(pos) instanceof ArtificersTableBlockEntity table) || table.display().m_41619_()) return;
        if (random.m_188503_(3) != 0) return;
        level.m_7106_(ParticleTypes.f_123809_,
            pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 1.2,
            pos.m_123342_() + 1.6 + random.m_188500_() * 0.4,
            pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 1.2,
            (random.m_188500_() - 0.5) * 0.4, -0.6, (random.m_188500_() - 0.5) * 0.4);
    }

    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents drop only when the block turns into a different block, so a state change of the
        // table itself keeps the inventory. The drop runs before super so the block entity can
        // still be read.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ArtificersTableBlockEntity table) {
            Containers.m_19002_(level, pos, table.inventory);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
