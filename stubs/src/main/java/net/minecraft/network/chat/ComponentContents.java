// Stand-in for Minecraft, written for this project: what a component says (literal text, a translation, or nothing).
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents EMPTY = () -> "";

    String text();
}
