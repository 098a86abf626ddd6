/*
 * A flat rune block whose state lives in a GlyphBlockEntity, with the block only passing world
 * events on to that entity. Placement records the placer as owner, neighbour updates pass on the
 * position's redstone power, and removal drops the seated fuel. A player's use is settled on the
 * server by the held item, tested in a fixed order: a scroll binds its first spell, fuel is
 * inserted, runic chalk toggles the target filter, and only an empty main hand cycles the trigger
 * or, when sneaking, takes the fuel back. Ticking runs on the server only.
 */
package dev.zendera.artificersalmanac.glyph;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.mana.CellFuel;
import dev.zendera.artificersalmanac.registry.ModBlockEntities;
import dev.zendera.artificersalmanac.registry.ModItems;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The rune drawn by runic chalk. A spell scroll binds its spell, a mana cell fuels it, an empty hand
 * cycles the trigger (sneaking: takes the cell back), and chalk toggles the target filter.
 */
public class GlyphBlock extends BaseEntityBlock {
    /**
     * A one-pixel-high slab covering the whole block, in the usual 0 to 16 pixel units.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);

    public GlyphBlock(BlockBehaviour.Properties props) { super(props); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GlyphBlockEntity(pos, state);
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /**
     * The same thin slab is the outline shape for every state.
     */
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                           BlockEntityType<T> type) {
        // The client gets no ticker. On the server a ticker is handed out only when the requested
        // type is the glyph's registered block-entity type, and it forwards each tick to
        // serverTick.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.GLYPH.get(),
                (l, pos, s, glyph) -> glyph.serverTick((ServerLevel) l));
    }

    /** Whoever draws the glyph owns it. */
    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Nothing happens when there is no placing entity or the block entity here is not a glyph,
        // so in that case no owner is set here.
        if (placer != null && level.m_7702_(pos) instanceof GlyphBlockEntity glyph) {
            glyph.setOwner(placer.m_20148_());
        }
    }

    /** The redstone signal at the glyph is passed on; it fires on the rising edge. */
    @Override public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
        // Only a server level passes the change on. The glyph gets whether the position has a
        // neighbour signal right now, and the entity does the edge detection.
        if (level instanceof ServerLevel sl && level.m_7702_(pos) instanceof GlyphBlockEntity glyph) {
            glyph.redstone(sl, level.m_276867_(pos));
        }
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        // The client reports success without touching any state, and the server below decides what
        // the use does.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof GlyphBlockEntity glyph) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.PASS;
        }
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41720_() instanceof Scroll) {
            SpellData spell = ISpellContainer.getOrCreate(stack).getSpellAtIndex(0);
            ResourceLocation id = ResourceLocation.m_135820_(spell.getSpell().getSpellId());
            // An id that can't be resolved, or the entity's NONE id, fails the use, so the scroll
            // is kept and nothing is bound.
            if (id == null || id.equals(GlyphBlockEntity.NONE)) return InteractionResult.FAIL;
            // The current trigger is passed through, so binding a new spell keeps the glyph's
            // trigger mode. The binder's UUID is passed along with it.
            glyph.bind(sp.m_20148_(), id, spell.getLevel(), glyph.trigger());
            // Creative players keep the scroll.
            if (!sp.m_150110_().f_35937_) stack.m_41774_(1);
            AlmanacProgress.add(sp, AlmanacProgress.GLYPH_BOUND, 1);
            sp.m_5661_(Component.m_237110_("artificers_almanac.glyph.bound", spell.getSpell().getDisplayName(sp)), true);
            return InteractionResult.CONSUME;
        }
        if (CellFuel.isFuel(stack)) {
            // Whatever stack insertFuel hands back goes to the player before one item of the held
            // stack is used up. Unlike the scroll, this shrink also happens in creative.
            giveBack(sp, glyph.insertFuel(stack));
            stack.m_41774_(1);
            return InteractionResult.CONSUME;
        }
        if (stack.m_150930_(ModItems.RUNIC_CHALK.get())) {
            glyph.toggleFilter();
            sp.m_5661_(Component.m_237115_(glyph.everyone()
                    ? "artificers_almanac.glyph.filter.everyone" : "artificers_almanac.glyph.filter.hostile"), true);
            return InteractionResult.CONSUME;
        }
        // Any other held item, or a use with the off hand, passes, so an empty off hand doesn't
        // repeat the trigger cycle or fuel removal already done for the main hand.
        if (!stack.m_41619_() || hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (player.m_6144_()) {
            giveBack(sp, glyph.takeFuel());
        } else {
            glyph.cycleTrigger();
            // The message key is built from the new trigger's serialized name.
            sp.m_5661_(Component.m_237115_("artificers_almanac.glyph.trigger." + glyph.trigger().m_7912_()), true);
        }
        return InteractionResult.CONSUME;
    }

    private static void giveBack(Player player, ItemStack stack) {
        // Empty stacks are ignored, and whatever doesn't fit in the inventory is dropped at the
        // player.
        if (!stack.m_41619_() && !player.m_36356_(stack)) player.m_36176_(stack, false);
    }

    /** The seated cell drops when the glyph goes. */
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a change to a different block drops the fuel, so the glyph's own state changes keep
        // it. The drop runs before super, while the block entity can still be read.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof GlyphBlockEntity glyph) {
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), glyph.fuel());
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
