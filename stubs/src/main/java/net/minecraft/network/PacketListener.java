// Stand-in for Minecraft, written for this project: the side that handles packets.
package net.minecraft.network;

public interface PacketListener {
}
