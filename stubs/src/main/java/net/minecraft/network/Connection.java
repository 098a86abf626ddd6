// Stand-in for Minecraft, written for this project: a player's connection; a plain marker here (no real network).
package net.minecraft.network;

public class Connection {
}
