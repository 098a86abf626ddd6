package dev.zendera.artificersalmanac.ward;

import dev.zendera.artificersalmanac.config.AlmanacConfig;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Wires the wards' rules into Iron's spellbooks combat. Ward positions are tracked per level by
 * their block entities, so each check only scans the tracked positions. Tracking is cleared on
 * server stop. The Nullstone cancels casts in its field; the Aegis softens spell damage on living
 * targets within its own and pays per hit from its seated cell, losing the cell when it can't pay.
 */
public final class WardEvents {

    /**
     * Static, so it outlives any single server. It is shared by all levels and keyed by dimension.
     */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> WARDS = new HashMap<>();

    private WardEvents() {
    }

    static void track(ServerLevel level, BlockPos pos) {
        WARDS.computeIfAbsent(level.m_46472_(), k -> new HashSet<>()).add(pos.m_7949_());
    }

    static void untrack(ServerLevel level, BlockPos pos) {
        Set<BlockPos> s = WARDS.get(level.m_46472_());
        if (s != null) {
            s.remove(pos);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent e) {
        // Clearing here keeps positions from a stopped world out of the next world started in the
        // same process.
        WARDS.clear();
    }

    /** The first loaded, active {@code kind} ward in this level whose radius covers {@code at}, else null. */
    private static WardBlockEntity inRange(Level level, Vec3 at, WardKind kind) {
        Set<BlockPos> s = WARDS.get(level.m_46472_());
        if (s == null) {
            return null;
        }
        // HashSet order is unspecified. Where fields of one kind overlap, which ward is returned,
        // and so charged, is not fixed.
        for (BlockPos p : s) {
            // Wards in unloaded chunks are skipped.
            if (level.m_46749_(p) && level.m_7702_(p) instanceof WardBlockEntity w
                    && w.kind() == kind && w.active()) {
                double r = w.radius();
                // Compares squared distance with r squared, as restoreMana does.
                if (at.m_82557_(Vec3.m_82512_(p)) <= r * r) {
                    return w;
                }
            }
        }
        return null;
    }

    /** True if a live Nullstone's field covers {@code at} — spells cannot be cast inside. */
    public static boolean castBlocked(Level level, Vec3 at) {
        return inRange(level, at, WardKind.NULLSTONE) != null;
    }

    /** The damage multiplier a live Aegis covering {@code at} imposes (1.0 = no field). */
    public static float aegisFactor(Level level, Vec3 at) {
        return inRange(level, at, WardKind.AEGIS) != null
                ? (float) (1.0 - AlmanacConfig.get(AlmanacConfig.AEGIS_REDUCTION))
                : 1.0f;
    }

    // --- the rules -----------------------------------------------------------------------------

    @SubscribeEvent
    public static void onPreCast(SpellPreCastEvent e) {
        if (!e.getEntity().m_9236_().f_46443_
                && castBlocked(e.getEntity().m_9236_(), e.getEntity().m_20182_())) {
            e.setCanceled(true);
            // Any entity's cast is cancelled, but only server players get the message.
            if (e.getEntity() instanceof ServerPlayer sp) {
                sp.m_5661_(
                        Component.m_237115_("artificers_almanac.ward.nullstone_blocked")
                                .m_130940_(ChatFormatting.DARK_PURPLE),
                        true);
            }
        }
    }

    @SubscribeEvent
    public static void onSpellDamage(SpellDamageEvent e) {
        LivingEntity victim = e.getEntity();
        if (victim.m_9236_().f_46443_) {
            return;
        }
        WardBlockEntity aegis = inRange(victim.m_9236_(), victim.m_20182_(), WardKind.AEGIS);
        if (aegis == null) {
            return;
        }
        // Reduce the damage and charge the Aegis for the hit; if it can't pay, its cell is removed.
        e.setAmount(e.getAmount() * (float) (1.0 - AlmanacConfig.get(AlmanacConfig.AEGIS_REDUCTION)));
        if (!aegis.spend(AlmanacConfig.get(AlmanacConfig.AEGIS_HIT_COST))) {
            // The removed cell is thrown away, not dropped, once it can't cover a hit.
            aegis.takeFuel();
        }
    }
}
