// Stand-in for Minecraft, written for this project: a pig, the plain saddleable mob.
package net.minecraft.world.entity.animal;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Saddleable;
import net.minecraft.world.level.Level;

public class Pig extends PathfinderMob implements Saddleable {
    private boolean saddled;

    public Pig(EntityType<? extends Pig> type, Level level) { super(type, level); }

    /**
     * Babies count as saddleable here, unlike Minecraft; only aliveness is checked.
     */
    @Override public boolean m_6741_() { return m_6084_(); }
    @Override public void m_5853_(SoundSource source) { saddled = true; }
    @Override public boolean m_6254_() { return saddled; }
}
