// Stand-in for Iron's Spellbooks, written for this project: the library's tags that the mod reads.
package io.redspace.ironsspellbooks.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.core.registries.Registries;

public class ModTags {
    public static final TagKey<EntityType<?>> CANT_PARRY = TagKey.m_203882_(Registries.ENTITY_TYPE, new ResourceLocation("irons_spellbooks", "cant_parry"));
}
