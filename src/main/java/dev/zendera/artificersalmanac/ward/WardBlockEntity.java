package dev.zendera.artificersalmanac.ward;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.mana.CellFuel;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.registry.ModBlockEntities;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A running ward: its kind plus a seated mana cell as the fuel. Only the cell's own mana drains,
 * and the ward goes dark when the cell is spent. Nullstone and Wellspring pay their upkeep in
 * {@link #pulse}; the Nullstone's and Aegis's effects act in {@link WardEvents}.
 * A ward is tracked per level while set in a server level, so those events only scan tracked positions.
 */
public class WardBlockEntity extends BlockEntity {

    /**
     * Kept only when the block state isn't a WardBlock; otherwise the constructor replaces it.
     */
    private WardKind kind = WardKind.NULLSTONE;
    private ItemStack fuel = ItemStack.f_41583_;

    public WardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WARD.get(), pos, state);
        // The kind is taken from the block.
        if (state.m_60734_() instanceof WardBlock wb) {
            this.kind = wb.kind();
        }
    }

    public WardKind kind() {
        return kind;
    }

    public ItemStack fuel() {
        return fuel;
    }

    /** True while the seated stack counts as fuel. */
    public boolean active() {
        return CellFuel.isFuel(fuel);
    }

    public int radius() {
        return kind.radius();
    }

    // --- fuel in / out -------------------------------------------------------------------------

    /** Seats a single-count copy of the given cell, returning whatever was there (EMPTY if nothing). */
    public ItemStack insertFuel(ItemStack cell) {
        ItemStack old = fuel;
        // The previous cell is returned rather than dropped, so the caller has to put it somewhere
        // or it is lost.
        fuel = cell.m_255036_(1);
        m_6596_();
        return old;
    }

    /** Takes the seated cell back out, or EMPTY. */
    public ItemStack takeFuel() {
        ItemStack old = fuel;
        fuel = ItemStack.f_41583_;
        m_6596_();
        return old;
    }

    /** Draws {@code amount} from the seated cell. Returns false (and spends nothing) if it can't cover it. */
    public boolean spend(int amount) {
        // Checked before draining, so a failed spend leaves the cell untouched.
        if (CellFuel.available(fuel) < amount) {
            return false;
        }
        fuel = CellFuel.drain(fuel, amount);
        m_6596_();
        return true;
    }

    // --- the beat ------------------------------------------------------------------------------

    /**
     * Server beat. Does nothing without fuel. Nullstone and Wellspring pay the ward cost, and a
     * Wellspring then restores Mana to players in range; the Aegis idles here (its cost is paid
     * per hit, in {@link WardEvents}).
     */
    public void pulse(ServerLevel level) {
        // The Aegis returns here, so its cell drains only per hit and never per beat.
        if (!active() || kind == WardKind.AEGIS) {
            return;
        }
        // A cell that can't cover one beat is thrown away, not handed back, even if some mana is
        // still left in it.
        if (!spend(AlmanacConfig.get(AlmanacConfig.WARD_COST))) {
            // Cell's spent — the seat empties and the ward goes dark.
            fuel = ItemStack.f_41583_;
            m_6596_();
            return;
        }
        if (kind == WardKind.WELLSPRING) {
            // Players are picked from this box; restoreMana then applies its own distance check to
            // each one.
            AABB box = new AABB(f_58858_).m_82400_(radius());
            for (ServerPlayer p : level.m_45976_(ServerPlayer.class, box)) {
                restoreMana(p);
            }
        }
    }

    /** Tops up a player's Mana if in range; true if the well reached them (restoring or already full). */
    public boolean restoreMana(ServerPlayer p) {
        double r = radius();
        // Squared distances avoid a square root. With radius 8 the limit is 64, so a player 9
        // blocks away (81) is out of range.
        if (p.m_20238_(f_58858_.m_252807_()) > r * r) {
            return false;
        }
        float max = (float) p.m_21133_(AttributeRegistry.MAX_MANA.get());
        // Capped at the player's max. With max 100, current 95 and regen 10, Mana becomes 100. A
        // player who is already full still counts as reached.
        Mana.set(p, Math.min(max, Mana.get(p) + AlmanacConfig.get(AlmanacConfig.WELLSPRING_REGEN)));
        return true;
    }

    // --- registration --------------------------------------------------------------------------

    @Override
    public void m_142339_(Level level) {
        super.m_142339_(level);
        // Only server levels are tracked, and the WardEvents scans see only tracked wards.
        if (level instanceof ServerLevel sl) {
            WardEvents.track(sl, f_58858_);
        }
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Drops the position so the scans stop looking here.
        if (f_58857_ instanceof ServerLevel sl) {
            WardEvents.untrack(sl, f_58858_);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The kind comes from the block itself; only the fuel needs persisting.
        tag.m_128365_("fuel", fuel.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        fuel = ItemStack.m_41712_(tag.m_128469_("fuel"));
    }
}
