// Stand-in for Forge, written for this project: a Forge registry type (the mod only imports it).
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
}
