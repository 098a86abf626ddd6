// Stand-in for Iron's Spellbooks, written for this project: a staff: a casting item with melee stats.
package io.redspace.ironsspellbooks.item.weapons;

import java.util.Map;

import io.redspace.ironsspellbooks.item.CastingItem;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class StaffItem extends CastingItem {
    public StaffItem(Properties properties, double attackDamage, double attackSpeed, Map<Attribute, AttributeModifier> additionalAttributes) {
        super(properties);
    }
}
