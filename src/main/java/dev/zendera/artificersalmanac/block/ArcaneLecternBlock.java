/*
 * Turns an unidentified scroll used on this block into an ordinary scroll carrying its hidden
 * spell, and charges mana and experience taken from the config and reduced by a player perk.
 * m_6227_ passes the stack in the acting hand to useItemOn. Only when that returns
 * PASS_TO_DEFAULT_BLOCK_INTERACTION for the main hand does useWithoutItem run, and it only shows
 * the base cost as a hint. Cost checks, charging and item changes happen only on the server; the
 * client just reports success. The block also keeps a horizontal facing chosen at placement and
 * one fixed outline.
 */
package dev.zendera.artificersalmanac.block;

import dev.zendera.artificersalmanac.compat.Atlas;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.item.HiddenSpell;
import dev.zendera.artificersalmanac.item.UnidentifiedScrollItem;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.mechanic.ScrollEffects;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.port.ItemInteractionResult;
import dev.zendera.artificersalmanac.registry.ModComponents;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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

/**
 * The Arcane Lectern. Use an unidentified scroll on it to decipher
 * its spell - for a price in mana and experience set by the config. Revealed
 * spells come back out as ordinary scrolls.
 */
public class ArcaneLecternBlock extends HorizontalDirectionalBlock {

    /** A plinth, pedestal and column topped by a reading surface. */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(1, 0, 1, 15, 2, 15),      // plinth
            Block.m_49796_(4, 2, 4, 12, 5, 12),      // pedestal
            Block.m_49796_(6, 5, 6, 10, 11, 10),     // column
            Block.m_49796_(1, 9, 2, 15, 14, 14));    // reading surface

    /**
     * The default facing is NORTH; f_54117_ must also be registered in m_7926_ for this state to
     * be valid.
     */
    public ArcaneLecternBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    /**
     * Faces the lectern toward the placing player.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return this.m_49966_().m_61124_(f_54117_, ctx.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The same four boxes are returned for every facing, so the outline does not turn with the
        // block.
        return SHAPE;
    }

    @Override
    @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemInteractionResult r = this.useItemOn(player.m_21120_(hand), state, level, pos, player, hand, hit);
        // Only the main hand falls through to the hint; an off-hand pass returns r.result()
        // instead.
        if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
            return this.useWithoutItem(state, level, pos, player, hit);
        }
        return r.result();
    }

    @SuppressWarnings("deprecation")
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                           Player player, InteractionHand hand, BlockHitResult hit) {
        // Any item that is not an unidentified scroll passes on to the hint path.
        if (!(stack.m_41720_() instanceof UnidentifiedScrollItem)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The client answers SUCCESS without checking the spell or the cost, so it may show
        // success for a use the server then refuses.
        if (level.f_46443_) {
            return ItemInteractionResult.SUCCESS;
        }
        // The cast depends on the player being a ServerPlayer once the level is not client-side.
        ServerPlayer sp = (ServerPlayer) player;
        HiddenSpell hidden = Components.get(stack, ModComponents.HIDDEN_SPELL);
        // A scroll without the component is treated the same as one whose id resolves to none():
        // it counts as blank and costs nothing.
        AbstractSpell spell = hidden == null ? SpellRegistry.none() : SpellRegistry.getSpell(hidden.spell());
        if (spell == SpellRegistry.none()) {
            sp.m_5661_(Component.m_237115_("artificers_almanac.message.scroll_blank").m_130940_(ChatFormatting.GRAY), true);
            return ItemInteractionResult.FAIL;
        }

        // For example, a perk value of 0.25 gives a discount of 0.75, so a config cost of 40 mana
        // and 5 xp becomes round(30.0) = 30 mana and round(3.75) = 4 xp.
        double discount = 1.0D - ArtificerPerks.value(sp, ArtificerPerks.SCROLL_SCHOLAR);
        int mana = (int) Math.round(AlmanacConfig.get(AlmanacConfig.IDENTIFY_MANA) * discount);
        int xp = (int) Math.round(AlmanacConfig.get(AlmanacConfig.IDENTIFY_XP) * discount);
        // Both resources must cover the cost. Players for whom m_7500_ is true skip this check
        // entirely.
        if (!sp.m_7500_() && (sp.f_36078_ < xp || Mana.get(sp) < mana)) {
            sp.m_5661_(Component.m_237110_("artificers_almanac.message.identify_cost", mana, xp)
                    .m_130940_(ChatFormatting.RED), true);
            return ItemInteractionResult.FAIL;
        }
        // Mana is spent even for m_7500_ players; only the xp deduction below is guarded. Charging
        // happens before any item is created or removed.
        Mana.spend(sp, mana);
        if (!sp.m_7500_()) {
            sp.m_6749_(-xp);
        }

        ItemStack scroll = new ItemStack(ItemRegistry.SCROLL.get());
        // hidden is non-null here because the null case returned at the blank check, and its level
        // becomes the spell level on the new scroll.
        ISpellContainer.createScrollContainer(spell, hidden.level(), scroll);
        // Only one scroll leaves the held stack, so each use of a stack identifies a single
        // scroll.
        stack.m_41774_(1);
        // When the inventory cannot take the new scroll, it is dropped at the player instead.
        if (!sp.m_36356_(scroll)) {
            sp.m_36176_(scroll, false);
        }
        // Records the spell as discovered and adds one to the player's "identified" progress
        // counter.
        Atlas.discover(sp, spell.getSpellId());
        AlmanacProgress.add(sp, "identified", 1);

        level.m_5594_(null, pos, SoundEvents.f_11887_, SoundSource.BLOCKS, 1f, 1.2f);
        ((ServerLevel) level).m_8767_(ParticleTypes.f_123809_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.3,
                pos.m_123343_() + 0.5, 30, 0.3, 0.3, 0.3, 0.6);
        ScrollEffects.reveal(sp, spell.getDisplayName(sp).getString());
        return ItemInteractionResult.CONSUME;   // the scroll is consumed
    }

    @SuppressWarnings("deprecation")
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The hint shows the raw config costs without the perk discount, so the numbers can be
        // higher than what useItemOn actually charges.
        if (!level.f_46443_) {
            player.m_5661_(Component.m_237110_("artificers_almanac.message.lectern_hint",
                    AlmanacConfig.get(AlmanacConfig.IDENTIFY_MANA), AlmanacConfig.get(AlmanacConfig.IDENTIFY_XP))
                    .m_130940_(ChatFormatting.GRAY), true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
