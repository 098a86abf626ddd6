// Stand-in for Forge, written for this project: posted when a mob picks a new target; cancel to keep the old one.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    private final LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity target) {
        super(entity);
        newTarget = target;
    }

    public LivingEntity getNewTarget() { return newTarget; }
}
