// Stand-in for Forge, written for this project: a mod's display name.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getDisplayName();
}
