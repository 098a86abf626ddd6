// Stand-in for Minecraft, written for this project: a shovel (digger tool).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float damage, float speed, Properties props) {
        super(damage, speed, tier, TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("mineable/shovel")), props);
    }
}
