// Stand-in for Minecraft, written for this project: the "missing" sprite every atlas lookup gives here (no textures are loaded).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class MissingTextureAtlasSprite {
    private static final ResourceLocation LOCATION = new ResourceLocation("minecraft", "missingno");

    private MissingTextureAtlasSprite() {}

    public static ResourceLocation m_118071_() {
        return LOCATION;
    }

    public static TextureAtlasSprite sprite() {
        return new TextureAtlasSprite(new SpriteContents(LOCATION), 0, 1, 0, 1);
    }
}
