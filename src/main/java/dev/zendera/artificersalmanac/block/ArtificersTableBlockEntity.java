package dev.zendera.artificersalmanac.block;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModBlockEntities;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Artificer's Table: an 11-slot inventory with a tier that is raised
 * by using notes on it. One of its items is synced to clients for display.
 */

public class ArtificersTableBlockEntity extends BlockEntity {

    public static final int SLOTS = 11;

    private TableTier tier = TableTier.APPRENTICE;
    /**
     * Starts empty and is replaced only on the server, when the shown stack differs from it.
     */
    private ItemStack display = ItemStack.f_41583_;   // synced copy of the shown stack

    public final SimpleContainer inventory = new SimpleContainer(SLOTS) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            ArtificersTableBlockEntity.this.m_6596_();
            // On the server, resend the block when the shown item changes.
            ItemStack shown = ArtificersTableBlockEntity.this.shown();
            // The comparison against display means a block update is sent only when the shown
            // stack actually changes, not on every inventory edit.
            if (ArtificersTableBlockEntity.this.f_58857_ != null
                    && !ArtificersTableBlockEntity.this.f_58857_.f_46443_
                    && !ItemStack.m_150942_(shown, ArtificersTableBlockEntity.this.display)) {
                ArtificersTableBlockEntity.this.display = shown.m_41777_();
                ArtificersTableBlockEntity.this.f_58857_.m_7260_(ArtificersTableBlockEntity.this.f_58858_,
                        ArtificersTableBlockEntity.this.m_58900_(), ArtificersTableBlockEntity.this.m_58900_(), 3);
            }
        }

        @Override
        public boolean m_6542_(Player player) {
            return !ArtificersTableBlockEntity.this.m_58901_()
                    && player.m_20238_(ArtificersTableBlockEntity.this.f_58858_.m_252807_()) <= 64.0;
        }
    };

    public ArtificersTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TABLE.get(), pos, state);
    }

    public TableTier tier() {
        return tier;
    }

    /** First filled slot of 0, 9, 7: the synced, client-renderable table face. */
    private ItemStack shown() {
        // The order sets priority: slot 9 shows only when slot 0 is empty, and slot 7 only when
        // both are empty. With all three empty, the face is empty.
        for (int slot : new int[]{0, 9, 7}) {
            if (!inventory.m_8020_(slot).m_41619_()) {
                return inventory.m_8020_(slot);
            }
        }
        return ItemStack.f_41583_;
    }

    /** The shown stack as last synced (see {@link #inventory}'s setChanged). */
    public ItemStack display() {
        return display;
    }

    public void setTier(TableTier tier) {
        this.tier = tier;
        this.m_6596_();
        // When f_58857_ is null the tier still changes, but no block update is sent.
        if (this.f_58857_ != null) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    /**
     * Raises the table to the tier of the given notes, which must be exactly
     * the next tier. Returns whether the table was raised; the notes are
     * consumed unless the player has instant build.
     */
    public boolean tryRaise(ServerPlayer player, ItemStack stack) {
        if (!stack.m_150930_(ModItems.NOTES.get()) || this.f_58857_ == null) {
            return false;
        }
        // Notes without a tier component count as ADEPT.
        TableTier notes = Components.getOrDefault(stack, ModComponents.NOTES_TIER, TableTier.ADEPT);
        // The notes must be exactly one tier above the table: a table at ordinal 0 accepts only
        // ordinal 1. Skipped or repeated tiers are refused and the notes are kept. Notes above the
        // table ask for the notes in between; others are already known.
        if (notes.ordinal() != this.tier.ordinal() + 1) {
            player.m_5661_(Component.m_237110_(!this.tier.atLeast(notes)
                            ? "artificers_almanac.message.notes_need_previous"
                            : "artificers_almanac.message.notes_known", this.tier.displayName())
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }
        this.setTier(notes);
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        this.f_58857_.m_5594_(null, this.f_58858_, SoundEvents.f_11887_, SoundSource.BLOCKS, 1f, 1f);
        if (this.f_58857_ instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123809_, this.f_58858_.m_123341_() + 0.5,
                    this.f_58858_.m_123342_() + 1.1, this.f_58858_.m_123343_() + 0.5,
                    40, 0.4, 0.3, 0.4, 0.5);
        }
        player.m_5661_(Component.m_237110_("artificers_almanac.message.table_upgraded",
                notes.displayName()), true);
        // max keeps the highest tier number ever reached, so raising a different, lower table
        // does not reduce it.
        AlmanacProgress.max(player, "table_tier", notes.ordinal() + 1);
        return true;
    }

    private NonNullList<ItemStack> items() {
        NonNullList<ItemStack> out = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
        for (int i = 0; i < SLOTS; i++) {
            out.set(i, this.inventory.m_8020_(i));
        }
        return out;
    }

    public Component title() {
        return Component.m_237115_("container.artificers_almanac.artificers_table");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("tier", this.tier.m_7912_());
        ContainerHelper.m_18973_(tag, this.items());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // An unknown or missing tier name leaves the current tier unchanged.
        for (TableTier t : TableTier.values()) {
            if (t.m_7912_().equals(tag.m_128461_("tier"))) {
                this.tier = t;
            }
        }
        // Slots absent from the tag load as empty, so loading replaces all 11 slots.
        NonNullList<ItemStack> loaded = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, loaded);
        for (int i = 0; i < SLOTS; i++) {
            this.inventory.m_6836_(i, loaded.get(i));
        }
        // Saved data from m_183515_ has no "display" key, so it falls back to the slots. The
        // update tag from m_5995_ always carries one.
        this.display = tag.m_128441_("display")
                ? ItemStack.m_41712_(tag.m_128469_("display"))
                : shown().m_41777_();
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The update tag carries only the tier and the shown stack, never the slot contents.
        tag.m_128359_("tier", this.tier.m_7912_());
        ItemStack shown = this.shown();
        if (!shown.m_41619_()) {
            tag.m_128365_("display", shown.m_41739_(new CompoundTag()));
        } else {
            // An empty compound is still written, so "display" is present even when nothing is
            // shown.
            tag.m_128365_("display", new CompoundTag());
        }
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
