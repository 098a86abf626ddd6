// Stand-in for Minecraft, written for this project: the block tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_144284_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("needs_diamond_tool"));

    private BlockTags() {
    }
}
