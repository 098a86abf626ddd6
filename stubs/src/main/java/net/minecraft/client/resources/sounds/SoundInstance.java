// Stand-in for Minecraft, written for this project: a sound to play.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
