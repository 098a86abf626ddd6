// Stand-in for Iron's Spellbooks, written for this project: a lingering spell cloud, owned by its caster.
package io.redspace.ironsspellbooks.entity.spells;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class AoeEntity extends Projectile {
    protected AoeEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }
}
