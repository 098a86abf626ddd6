package dev.zendera.artificersalmanac.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** LivingEntity's protected jumping flag, for riders jumping mounts. */
@Mixin(LivingEntity.class)
public interface LivingEntityJumpAccess {

    /**
     * Read-only view of the rider's current jump flag.
     */
    @Accessor("jumping")
    boolean artificers_almanac$jumping();
}
