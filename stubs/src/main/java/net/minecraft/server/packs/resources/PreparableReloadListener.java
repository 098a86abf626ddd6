// Stand-in for Minecraft, written for this project: something reloaded from the resource packs; the stand-in host calls reload once per load, synchronously.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
