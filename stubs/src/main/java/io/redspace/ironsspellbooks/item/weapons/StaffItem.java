// Stand-in for Iron's Spellbooks, written for this project: a staff: a casting item whose attack damage, attack speed and extra attributes are its main-hand attribute modifiers.
package io.redspace.ironsspellbooks.item.weapons;

import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.item.CastingItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class StaffItem extends CastingItem {
    static final UUID DAMAGE_ID = UUID.nameUUIDFromBytes("staff/attack_damage".getBytes()), SPEED_ID = UUID.nameUUIDFromBytes("staff/attack_speed".getBytes());
    private final Supplier<Multimap<Attribute, AttributeModifier>> modifiers;

    public StaffItem(Properties properties, double attackDamage, double attackSpeed, Map<Attribute, AttributeModifier> additionalAttributes) {
        this(properties, attackDamage, attackSpeed, () -> additionalAttributes);
    }

    /** The extra attributes are read on first use, as the spell attributes register after the items. */
    public StaffItem(Properties properties, double attackDamage, double attackSpeed, Supplier<Map<Attribute, AttributeModifier>> additionalAttributes) {
        super(properties);
        modifiers = Suppliers.memoize(() -> ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(Attributes.f_22281_, new AttributeModifier(DAMAGE_ID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION))
                .put(Attributes.f_22283_, new AttributeModifier(SPEED_ID, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION))
                .putAll(additionalAttributes.get().entrySet()).build());
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers.get() : super.getDefaultAttributeModifiers(slot);
    }
}
