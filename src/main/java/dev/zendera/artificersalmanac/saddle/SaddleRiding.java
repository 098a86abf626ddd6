package dev.zendera.artificersalmanac.saddle;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Saddleable;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * Which saddle tier a mob carries, and whether a given tier may be put on it.
 */
public final class SaddleRiding {
    private SaddleRiding() { }

    /**
     * Where f_46443_ is set, the tier is read from ClientSaddles by entity id. Otherwise it comes
     * from the attachment, and a missing attachment means NONE.
     */
    public static SaddleTier tier(Mob mob) {
        if (mob.m_9236_().f_46443_) {
            return ClientSaddles.get(mob.m_19879_());
        }
        return Attachments.has(mob, ModAttachments.SADDLE)
                ? Attachments.get(mob, ModAttachments.SADDLE) : SaddleTier.NONE;
    }

    /** Steered by this mod only where the mob has no saddle of its own. */
    public static boolean steered(Mob mob) {
        return saddled(mob) && !(mob instanceof Saddleable);
    }

    public static boolean saddled(Mob mob) {
        return tier(mob) != SaddleTier.NONE;
    }

    /**
     * Any one of these counts. The config list holds type ids as "namespace:path" strings.
     */
    public static boolean isBoss(Mob mob) {
        return mob instanceof WitherBoss
                || mob instanceof EnderDragon
                || mob.m_6095_().m_204039_(Tags.EntityTypes.BOSSES)
                || AlmanacConfig.get(AlmanacConfig.SADDLE_BOSSES)
                        .contains(BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).toString());
    }

    public static boolean canSaddle(SaddleTier tier, Mob mob) {
        return refusal(tier, mob) == null;
    }

    /** null when the saddle fits; otherwise the short reason it does not. */
    public static String refusal(SaddleTier tier, Mob mob) {
        if (tier == SaddleTier.NONE) {
            return "none";
        }
        if (mob instanceof EnderDragon) {
            return "dragon";
        }
        if (mob instanceof Saddleable own) {
            if (own.m_6254_()) {
                // the saddle Minecraft knows about, not this mod's own
                return "wears";
            }
            if (!own.m_6741_()) {
                return "unfit";
            }
        }
        if (AlmanacConfig.get(AlmanacConfig.SADDLE_BLOCKED)
                .contains(BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).toString())) {
            return "blocked";
        }
        if (saddled(mob)) {
            return "already";
        }
        if (isBoss(mob)) {
            return tier.allowsBoss() ? null : "boss";
        }
        if (mob instanceof Enemy) {
            if (!tier.allowsHostile()) {
                return "hostile";
            }
            // The limit is inclusive. With a cap of 40, max health 40 passes and 40.5 fails. Tiers
            // other than MANALITE use Float.MAX_VALUE.
            return mob.m_21233_() <= tier.healthCap() ? null : "health";
        }
        return null;
    }

    /**
     * The rider's movement keys as mount input: strafing at half, backwards at a quarter.
     */
    public static Vec3 input(Player rider) {
        // For example, forward 1 stays 1, back -1 becomes -0.25, and strafe 1 becomes 0.5.
        float z = rider.f_20902_;
        return new Vec3(rider.f_20900_ * 0.5F, 0.0, z <= 0.0F ? z * 0.25F : z);
    }
}
