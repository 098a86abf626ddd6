/*
 * Handles this mod's saddles on mobs at run time. It stores a tier on a mob as an attachment and
 * tells tracking players about it. It also handles saddling actions by hand, keeps a mount from
 * targeting the entity on it, lets a mount join its rider's attacks, and marks boss drops. Tier
 * changes go through apply or remove, which write the SADDLE attachment and then call sync;
 * onStartTracking covers players who begin tracking a mob that is already saddled. lastAttack is
 * static state shared by every mount, read through lastMountAttack and written in onDamage.
 */
package dev.zendera.artificersalmanac.saddle;

import dev.zendera.artificersalmanac.network.SaddleSyncPayload;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.port.PacketDistributor;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Saddleable;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class SaddleEvents {
    private SaddleEvents() { }

    /**
     * Performs no fit check of its own; SaddleItem checks SaddleRiding.refusal before calling.
     * When the mob is Saddleable and its m_6254_ returns false, m_5853_ is also called with
     * SoundSource.PLAYERS.
     */
    public static void apply(Mob mob, SaddleTier tier) {
        Attachments.set(mob, ModAttachments.SADDLE, tier);
        sync(mob, tier);
        mob.m_21530_();
        if (mob instanceof Saddleable own && !own.m_6254_()) {
            own.m_5853_(SoundSource.PLAYERS);
        }
    }

    private static void sync(Mob mob, SaddleTier tier) {
        // Sends nothing when the level's f_46443_ flag is set; the payload carries only the
        // numeric entity id and the tier ordinal.
        if (mob.m_9236_().f_46443_) return;
        PacketDistributor.sendToPlayersTrackingEntity(mob,
                new SaddleSyncPayload(mob.m_19879_(), tier.ordinal()));
    }

    /**
     * sync reaches only players already tracking the mob, so a player who starts tracking gets the
     * tier here; unsaddled mobs send nothing and rely on the receiver's NONE default.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking e) {
        if (e.getTarget() instanceof Mob mob
                && e.getEntity() instanceof ServerPlayer sp
                && SaddleRiding.saddled(mob)) {
            PacketDistributor.sendToPlayer(sp,
                    new SaddleSyncPayload(mob.m_19879_(), SaddleRiding.tier(mob).ordinal()));
        }
    }

    public static ItemStack remove(Mob mob) {
        // The tier is read before it is cleared so the matching item can still be returned; NONE
        // is written instead of removing the attachment, and SaddleRiding.tier treats both cases
        // alike.
        SaddleTier t = SaddleRiding.tier(mob);
        Attachments.set(mob, ModAttachments.SADDLE, SaddleTier.NONE);
        sync(mob, SaddleTier.NONE);
        return item(t);
    }

    public static ItemStack item(SaddleTier t) {
        return switch (t) {
            case MANASTEEL -> new ItemStack(ModItems.MANASTEEL_SADDLE.get());
            case MANALITE -> new ItemStack(ModItems.MANALITE_SADDLE.get());
            case ARCANE -> new ItemStack(ModItems.ARCANE_SADDLE.get());
            case MYTHIC -> new ItemStack(ModItems.MYTHIC_SADDLE.get());
            // NONE has no item, so remove on an unsaddled mob hands back ItemStack.f_41583_.
            default -> ItemStack.f_41583_;
        };
    }

    public static void enforceNoTarget(Mob mob) {
        if (!SaddleRiding.saddled(mob) || mob.m_5448_() == null) {
            return;
        }
        // Only a target equal to the entity returned by m_146895_ is cleared; any other target is
        // kept.
        if (mob.m_5448_() == mob.m_146895_()) {
            mob.m_6710_(null);
        }
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract e) {
        // Handles only main-hand clicks on mobs accepted by SaddleRiding.steered, which excludes
        // Saddleable mobs.
        if (e.getHand() != InteractionHand.MAIN_HAND
                || !(e.getTarget() instanceof Mob mob)
                || !SaddleRiding.steered(mob)) {
            return;
        }
        Player p = e.getEntity();
        // When the main-hand stack's m_41619_ returns false the click is left alone, so item
        // interactions such as SaddleItem's can run.
        if (!p.m_21120_(InteractionHand.MAIN_HAND).m_41619_()) {
            return;
        }
        // On the side where f_46443_ is set, the event is only cancelled with SUCCESS; neither
        // branch below runs there.
        if (p.m_9236_().f_46443_) {
            e.setCancellationResult(InteractionResult.SUCCESS);
            e.setCanceled(true);
            return;
        }
        // When m_6144_ is true the saddle comes off; the returned stack goes through m_36054_, and
        // if that returns false it is passed to m_36176_ instead.
        if (p.m_6144_()) {
            ItemStack back = remove(mob);
            if (!back.m_41619_() && !p.m_150109_().m_36054_(back)) {
                p.m_36176_(back, false);
            }
        } else if (mob.m_146895_() == null) {
            // Reached only when m_146895_ returned null; otherwise nothing changes, but the event
            // is still cancelled below.
            p.m_20329_(mob);
            // A mob that was already after the player drops that target once ridden.
            enforceNoTarget(mob);
        }
        e.setCancellationResult(InteractionResult.SUCCESS);
        e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onTarget(LivingChangeTargetEvent e) {
        // Cancels any new target that equals the saddled mob's m_146895_, complementing
        // enforceNoTarget, which clears a target that was already set.
        if (e.getEntity() instanceof Mob mob
                && SaddleRiding.saddled(mob)
                && e.getNewTarget() != null
                && e.getNewTarget() == mob.m_146895_()) {
            e.setCanceled(true);
        }
    }

    /**
     * A saddled mount with attack damage joins its rider's attacks. The mount is never turned on itself, the victim
     * must be within m_20280_ 16.0, and attacks are spaced by at least 15 ticks of game time.
     */
    @SubscribeEvent
    public static void onDamage(LivingHurtEvent e) {
        if (!(e.getSource().m_7639_() instanceof Player rider) || rider.m_9236_().f_46443_) {
            return;
        }
        if (!(rider.m_20202_() instanceof Mob mount)
                || !SaddleRiding.saddled(mount)
                || e.getEntity() == mount) {
            return;
        }
        // Worked example: if the last attack was at game time 100, a hit at time 110 gives a gap
        // of 10, which is under 15, so nothing happens; at time 115 the gap is 15 and the mount
        // acts.
        if (mount.m_20280_(e.getEntity()) > 16.0
                || rider.m_9236_().m_46467_() - lastMountAttack(mount) < 15) {
            return;
        }
        // The time is stored before the attribute check, so a mount without f_22281_ still starts
        // a new 15-tick window.
        lastAttack.put(mount.m_20148_(), rider.m_9236_().m_46467_());
        if (mount.m_21051_(Attributes.f_22281_) != null) mount.m_7327_(e.getEntity());
    }

    /**
     * Keyed by the mount's UUID, holding the game time of the mount's last attack, so a new or
     * respawned rider finds the same clock.
     */
    private static final Map<UUID, Long> lastAttack = new HashMap<>();

    private static long lastMountAttack(Mob mount) {
        // A default of -100 lets the first attack through. For example, a time of 0 gives a gap
        // of 100, which is at least 15.
        return lastAttack.getOrDefault(mount.m_20148_(), -100L);
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent e) {
        if (!(e.getEntity() instanceof Mob mob) || !SaddleRiding.isBoss(mob)) {
            return;
        }
        // Every drop is marked with the boss's type id; BossRelic.mark skips stacks for which
        // m_41619_ returns true.
        for (ItemEntity drop : e.getDrops()) {
            BossRelic.mark(drop.m_32055_(), mob.m_6095_());
        }
    }
}
