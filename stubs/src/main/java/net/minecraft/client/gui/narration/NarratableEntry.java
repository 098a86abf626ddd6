// Stand-in for Minecraft, written for this project: marks a widget as narratable (no narration here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
