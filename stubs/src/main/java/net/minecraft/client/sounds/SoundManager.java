// Stand-in for Minecraft, written for this project: plays sounds (there is no audio here, so nothing is heard).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void m_120367_(SoundInstance sound) {}
}
