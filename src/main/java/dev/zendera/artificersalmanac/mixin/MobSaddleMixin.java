/*
 * For mobs SaddleRiding steers, the controlling passenger is settled before the normal logic runs.
 * If the first passenger is a player, that player is returned; otherwise the original method
 * decides.
 */
package dev.zendera.artificersalmanac.mixin;

import dev.zendera.artificersalmanac.saddle.SaddleRiding;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Makes a player riding first the controlling passenger of mobs steered through SaddleRiding. */
@Mixin(Mob.class)
public abstract class MobSaddleMixin {

    @Inject(method = "getControllingPassenger", at = @At("HEAD"), cancellable = true)
    private void artificers_almanac$saddled(CallbackInfoReturnable<LivingEntity> cir) {
        Mob self = (Mob) (Object) this;
        // Mobs not steered through SaddleRiding, and steered mobs whose first passenger isn't a
        // player, keep the normal result.
        if (!SaddleRiding.steered(self)) {
            return;
        }
        Entity first = self.m_146895_();
        if (first instanceof Player player) {
            cir.setReturnValue(player);
        }
    }
}
