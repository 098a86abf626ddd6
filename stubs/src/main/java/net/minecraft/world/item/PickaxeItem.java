// Stand-in for Minecraft, written for this project: a pickaxe (digger tool).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int damage, float speed, Properties props) {
        super(damage, speed, tier, TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("mineable/pickaxe")), props);
    }
}
