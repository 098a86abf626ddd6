// Stand-in for Minecraft, written for this project: the name of a sprite's image.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;

    public SpriteContents(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation m_246162_() {
        return name;
    }
}
