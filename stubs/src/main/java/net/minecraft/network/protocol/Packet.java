// Stand-in for Minecraft, written for this project: a packet for a listener type; nothing is sent over a real network.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
