/*
 * While a SaddleRiding-steered mob has a player controlling it, its travel call is changed at the
 * start. The movement vector is replaced by the rider's input, and the mob turns to the rider's
 * view, takes its movement speed attribute as its speed, and jumps when the rider is jumping and
 * the mob is on the ground.
 */
package dev.zendera.artificersalmanac.mixin;

import dev.zendera.artificersalmanac.saddle.SaddleRiding;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mobs steered through SaddleRiding take their player rider's movement input, rotation,
 * speed and jumps when travelling.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityRiddenMixin {

    /**
     * Shadow of the entity's protected jump method, called when the rider jumps.
     */
    @Shadow
    protected abstract void m_6135_();

    /**
     * Both injections run at the head of travel and test the same three conditions, so either both
     * apply or neither does.
     */
    @ModifyVariable(method = "travel", at = @At("HEAD"), argsOnly = true)
    private Vec3 artificers_almanac$input(Vec3 travel) {
        if ((Object) this instanceof Mob mob
                && SaddleRiding.steered(mob)
                && mob.m_6688_() instanceof Player rider) {
            return SaddleRiding.input(rider);
        }
        return travel;
    }

    /** Turns the mob to the rider's view, applies its movement speed and jumps when the rider jumps. */
    @Inject(method = "travel", at = @At("HEAD"))
    private void artificers_almanac$steer(Vec3 travel, CallbackInfo ci) {
        if ((Object) this instanceof Mob mob
                && SaddleRiding.steered(mob)
                && mob.m_6688_() instanceof Player rider) {
            mob.m_146922_(rider.m_146908_());
            mob.f_19859_ = mob.m_146908_();
            // Pitch follows the rider at half: a rider looking 40° down tilts the mob 20°.
            mob.m_146926_(rider.m_146909_() * 0.5f);
            // Body and head yaw are set to the new yaw so the model faces the same way.
            mob.f_20883_ = mob.m_146908_();
            mob.f_20885_ = mob.m_146908_();
            mob.m_7910_((float) mob.m_21133_(Attributes.f_22279_)); // travel uses the speed field
            if (((LivingEntityJumpAccess) rider).artificers_almanac$jumping() && mob.m_20096_()) {
                m_6135_();
            }
        }
    }
}
