/*
 * Runs a ward block of a fixed kind whose block entity holds a mana cell as fuel and pulses on the
 * server every 20 ticks. A server player who places it adds 1 to a per-kind progress counter.
 * Using it with a fuel cell hands that cell to the entity; using it with an empty main hand takes
 * the seated cell out. Any cell given back goes to the player. When the block gives way to a
 * different block, the seated cell is spilled at its position before the superclass handles the
 * removal.
 */
package dev.zendera.artificersalmanac.ward;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.mana.CellFuel;
import dev.zendera.artificersalmanac.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
 * A ward block of one kind. A sealed mana cell in hand seats it as fuel (the old cell comes back);
 * an empty hand takes the cell out. The entity pulses once a second.
 */
public class WardBlock extends BaseEntityBlock {
    /**
     * Fixed for each block instance; it only picks which progress counter a placement adds to.
     */
    private final WardKind kind;

    public WardBlock(WardKind kind, BlockBehaviour.Properties props) {
        super(props);
        this.kind = kind;
    }

    public WardKind kind() {
        return kind;
    }

    /**
     * Each call builds a new entity for the given position and state.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WardBlockEntity(pos, state);
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                           BlockEntityType<T> type) {
        // The upkeep config speaks of seconds, so the ward beats every 20 ticks.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.WARD.get(), (l, pos, s, ward) -> {
            // Only tick values divisible by 20 pulse: 40 pulses, 41 through 59 do not, 60 does
            // again.
            if (l.m_46467_() % 20 == 0) ward.pulse((ServerLevel) l);
        });
    }

    /** Placing a ward counts toward the ward_<kind> progress counter. */
    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Any other placer, or none, counts nothing. Example: placing a nullstone ward raises
        // ward_nullstone by exactly 1.
        if (placer instanceof ServerPlayer sp) {
            AlmanacProgress.add(sp, AlmanacProgress.WARD_PREFIX + kind.id(), 1);
        }
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        // On the flagged side it answers SUCCESS without touching the entity, so the swap below
        // only runs where a ServerLevel is also expected.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // No ward entity at the position means the use passes through unhandled.
        if (!(level.m_7702_(pos) instanceof WardBlockEntity ward)) return InteractionResult.PASS;
        ItemStack stack = player.m_21120_(hand);
        ItemStack back;
        // The fuel check comes first and works from either hand, and the held stack goes to
        // insertFuel before it is altered.
        if (CellFuel.isFuel(stack)) {
            back = ward.insertFuel(stack);
            stack.m_41774_(1);
        } else if (stack.m_41619_() && hand == InteractionHand.MAIN_HAND) {
            back = ward.takeFuel();
        } else {
            return InteractionResult.PASS;
        }
        // An empty returned stack skips both calls; otherwise m_36176_ is used only when m_36356_
        // returns false for it.
        if (!back.m_41619_() && !player.m_36356_(back)) player.m_36176_(back, false);
        return InteractionResult.CONSUME;
    }

    /** The seated cell drops when the ward goes. */
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Spilling happens only when m_60713_ is false for the new state's block, so a state
        // change that keeps this block leaves the cell seated.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof WardBlockEntity ward) {
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), ward.fuel());
        }
        // The fuel is read before control passes to the superclass.
        super.m_6810_(state, level, pos, newState, moved);
    }
}
