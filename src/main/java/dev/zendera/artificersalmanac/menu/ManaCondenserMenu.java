package dev.zendera.artificersalmanac.menu;

import dev.zendera.artificersalmanac.block.ManaCondenserBlock;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.item.ManaCellItem.Kind;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModMenus;
import dev.zendera.artificersalmanac.registry.ModSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Menu for the Mana Condenser. Synced data: slot 0 = Kind ordinal (-1 while unbuilt), slot 1 =
 * poured mana.
 */
public class ManaCondenserMenu extends AbstractContainerMenu {

    public static final int CASING = 0;     // manasteel nugget or ingot
    public static final int SHARDS = 1;     // manalite shard or block
    public static final int EXTRA = 2;      // extra ingredient for the higher tiers
    public static final int OUTPUT = 3;     // sealed cell pickup
    /**
     * These are menu indices 0–3. The player main inventory follows at 4–30 and the hotbar at
     * 31–39.
     */
    public static final int SLOTS = 4;

    public static final int BTN_POUR = 0;
    public static final int BTN_SEAL = 1;

    /** Mana poured into an unsealed cell per press, from config. */
    public static int pourStep() { return AlmanacConfig.get(AlmanacConfig.POUR_STEP); }

    /**
     * Any change to these slots notifies the menu and then re-derives the block's LEVEL from the
     * new mix.
     */
    private final Container inv = new SimpleContainer(SLOTS) {
        @Override public void m_6596_() {
            super.m_6596_();
            ManaCondenserMenu.this.m_6199_(this);
            ManaCondenserMenu.this.showLevel();   // slot contents → block level
        }
    };

    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final Player player;
    private int poured;   // mana poured into the cell being built (server state)

    public ManaCondenserMenu(int id, Inventory playerInv) { this(id, playerInv, ContainerLevelAccess.f_39287_); }

    public ManaCondenserMenu(int id, Inventory playerInv, ContainerLevelAccess access) {
        super(ModMenus.CONDENSER.get(), id);
        this.access = access;
        this.player = playerInv.f_35978_;
        // The client gets a plain two-value store filled by sync. The server exposes live values
        // (kind ordinal or -1, then poured) and ignores writes.
        this.data = player.m_9236_().f_46443_
            ? new SimpleContainerData(2)
            : new ContainerData() {
                @Override public int m_6413_(int i) {
                    return i == 0 ? kindId() : poured;
                }
                @Override public void m_8050_(int i, int v) {}
                @Override public int m_6499_() { return 2; }
            };

        m_38897_(new Slot(inv, CASING, 30, 50) {
            @Override public boolean m_5857_(ItemStack s) {
                return s.m_150930_(ModItems.MANASTEEL_NUGGET.get()) || s.m_150930_(ModItems.MANASTEEL_INGOT.get());
            }
        });
        m_38897_(new Slot(inv, SHARDS, 52, 50) {
            @Override public boolean m_5857_(ItemStack s) {
                return s.m_150930_(ModItems.MANALITE_SHARD.get()) || s.m_150930_(ModItems.MANALITE_BLOCK_ITEM.get());
            }
        });
        m_38897_(new Slot(inv, EXTRA, 74, 50) {
            @Override public boolean m_5857_(ItemStack s) {
                return s.m_150930_(Items.f_41904_) || s.m_150930_(ModItems.ARCANE_DUST.get());
            }
        });
        m_38897_(new Slot(inv, OUTPUT, 152, 50) {
            @Override public boolean m_5857_(ItemStack s) { return false; }
        });

        // Main rows use player inventory indices 9–35. The hotbar, indices 0–8, is added last.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                m_38897_(new Slot(playerInv, c + r * 9 + 9, 18 + c * 18, 123 + r * 18));
        for (int c = 0; c < 9; c++)
            m_38897_(new Slot(playerInv, c, 18 + c * 18, 181));

        m_38884_(data);
    }

    /** Tier the current 3-slot mix builds, or null if it doesn't match any recipe. */
    public ManaCellItem.Kind kind() {
        ItemStack casing = inv.m_8020_(CASING), shards = inv.m_8020_(SHARDS), extra = inv.m_8020_(EXTRA);
        // The recipes differ in casing or shard item, so they never overlap. REINFORCED needs at
        // least 3 shards because seal consumes 3. BASIC requires EXTRA to be empty.
        if (casing.m_150930_(ModItems.MANASTEEL_INGOT.get()) && shards.m_150930_(ModItems.MANALITE_BLOCK_ITEM.get())
                && extra.m_150930_(ModItems.ARCANE_DUST.get()))
            return ManaCellItem.Kind.RESONANT;
        if (casing.m_150930_(ModItems.MANASTEEL_INGOT.get()) && shards.m_150930_(ModItems.MANALITE_SHARD.get())
                && shards.m_41613_() >= 3 && extra.m_150930_(Items.f_41904_))
            return ManaCellItem.Kind.REINFORCED;
        if (casing.m_150930_(ModItems.MANASTEEL_NUGGET.get()) && shards.m_150930_(ModItems.MANALITE_SHARD.get())
                && extra.m_41619_())
            return ManaCellItem.Kind.BASIC;
        return null;
    }

    private int kindId() { Kind k = kind(); return k == null ? -1 : k.ordinal(); }

    /** Mirror the fill of the pending cell onto the block's LEVEL (0 when no cell, else 1..4). */
    private void showLevel() {
        if (player == null || player.m_9236_().f_46443_) return;
        Kind k = kind();
        // Example with base 100 and max 1000: poured 0 gives round(0.4) = 0, raised to 1. Poured
        // 400 gives 2, and poured 900 gives 4. Mana poured for a larger kind counts up to this
        // kind's max, as the sealed cell does.
        int lvl = k == null ? 0 : Math.max(1, Math.round(4.0F * Math.min(k.max(), k.base() + poured) / k.max()));
        access.m_39292_((level, pos) -> {
            BlockState s = level.m_8055_(pos);
            // Writes only when the property exists and differs, so unchanged slot edits cause no
            // block update.
            if (s.m_61138_(ManaCondenserBlock.LEVEL) && s.m_61143_(ManaCondenserBlock.LEVEL) != lvl)
                level.m_7731_(pos, s.m_61124_(ManaCondenserBlock.LEVEL, lvl), 3);
        });
    }

    public Kind clientKind() { int i = data.m_6413_(0); return i < 0 ? null : Kind.byId(i); }
    public int clientPoured() { return data.m_6413_(1); }

    /**
     * Example: max 1000, base 100, poured 850 gives 50. The result is never negative.
     */
    private int room(Kind k) { return Math.max(0, k.max() - k.base() - poured); }

    /** Moves up to pourStep() mana from the player into the pending cell. False = refused. */
    public boolean pour(ServerPlayer p) {
        Kind k = kind();
        if (k == null) return false;
        int amount = Math.min(pourStep(), room(k));
        // The player's mana is truncated to int before capping. When p.m_7500_() is true, mana
        // does not limit the amount.
        if (!p.m_7500_()) amount = Math.min(amount, (int) Mana.get(p));
        if (amount <= 0) return false;
        // On a refused spend, poured stays unchanged.
        if (!Mana.spend(p, amount)) return false;
        poured += amount;
        showLevel();
        access.m_39292_((level, pos) ->
            level.m_5594_(null, pos, ModSounds.POUR_MANA.get(),
                SoundSource.BLOCKS, 0.6f, 0.9f + 0.4f * poured / Math.max(1, kind().max())));
        return true;
    }

    /** Consumes the ingredients and puts the sealed cell into OUTPUT, which must be empty. */
    public boolean seal(ServerPlayer p) {
        Kind k = kind();
        // An occupied OUTPUT refuses the seal, so a finished cell is never overwritten.
        if (k == null || !inv.m_8020_(OUTPUT).m_41619_()) return false;
        inv.m_7407_(CASING, 1);
        // These amounts mirror kind(): 3 shards for REINFORCED, otherwise one shard or block.
        // BASIC takes nothing from EXTRA.
        inv.m_7407_(SHARDS, k == Kind.REINFORCED ? 3 : 1);
        if (k != Kind.BASIC) inv.m_7407_(EXTRA, 1);
        inv.m_6836_(OUTPUT, ManaCellItem.sealed(k, k.base() + poured));
        // The cell already holds base + poured. Resetting makes the next cell start from base.
        poured = 0;
        showLevel();
        AlmanacProgress.add(p, "cells", 1);
        access.m_39292_((level, pos) -> level.m_5594_(null, pos,
            ModSounds.CELL_SEAL.get(), SoundSource.BLOCKS, 1f, 1f));
        return true;
    }

    @Override public boolean m_6366_(Player p, int id) {
        // Clients only acknowledge the press. Pour and seal run on the server, which returns true
        // even when the action was refused.
        if (!(p instanceof ServerPlayer sp)) return true;
        if (id == BTN_POUR) pour(sp);
        else if (id == BTN_SEAL) seal(sp);
        // push the updated state to the client right after the press
        m_38946_();
        return true;
    }

    @Override public ItemStack m_7648_(Player p, int index) {
        Slot slot = m_38853_(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        if (index < SLOTS) {
            // Condenser slots, OUTPUT included, empty into the player inventory from the end, so
            // the hotbar is filled first.
            if (!m_38903_(stack, SLOTS, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else { // player inventory → try condenser input slots
            boolean moved = false;
            // Player items try CASING, SHARDS and EXTRA in turn, but only slots whose m_5857_
            // accepts them. OUTPUT is never a target.
            for (int i = 0; i < OUTPUT && !moved; i++) {
                if (m_38853_(i).m_5857_(stack)) moved = m_38903_(stack, i, i + 1, false);
            }
            if (!moved) return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override public void m_6877_(Player p) {   // return the slot contents to the player on close
        super.m_6877_(p);
        // Ingredients and any uncollected cell go back to the player before the state is reset.
        access.m_39292_((level, pos) -> m_150411_(p, inv));
        poured = 0;   // unsealed mana is lost on close
        // Forces LEVEL to 0 regardless of what showLevel last wrote.
        access.m_39292_((level, pos) -> {
            BlockState s = level.m_8055_(pos);
            if (s.m_61138_(ManaCondenserBlock.LEVEL))
                level.m_7731_(pos, s.m_61124_(ManaCondenserBlock.LEVEL, 0), 3);
        });
    }

    @Override public boolean m_6875_(Player p) {
        return m_38889_(access, p, ModBlocks.MANA_CONDENSER.get());
    }

    /** The condenser's slot container. */
    public Container container() { return inv; }
}
