// Stand-in for Minecraft, written for this project: a piece of armour of a material, worn in one equipment slot.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    protected final Type type;
    protected final ArmorMaterial material;

    public ArmorItem(ArmorMaterial material, Type type, Properties props) {
        super(props.m_41503_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }

    public ArmorMaterial m_40401_() { return material; }

    public Type m_266204_() { return type; }

    public EquipmentSlot m_40402_() { return type.getSlot(); }

    public int getDefense() { return material.m_7366_(type); }

    /**
     * Only armour is added here, under an id made from the type name; Minecraft's ArmorItem also
     * adds toughness and any knockback resistance, with fixed per-type ids.
     */
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        if (slot != type.getSlot()) return super.getDefaultAttributeModifiers(slot);
        UUID id = UUID.nameUUIDFromBytes(("armor/" + type.m_266355_()).getBytes());
        return ImmutableMultimap.of(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", getDefense(), AttributeModifier.Operation.ADDITION));
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"), BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) { this.slot = slot; this.name = name; }

        public EquipmentSlot getSlot() { return slot; }

        public String m_266355_() { return name; }
    }
}
