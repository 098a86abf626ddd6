// Stand-in for Minecraft, written for this project: a mob that can wear a vanilla saddle.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundSource;

public interface Saddleable {
    boolean m_6741_();
    void m_5853_(SoundSource source);
    boolean m_6254_();
}
