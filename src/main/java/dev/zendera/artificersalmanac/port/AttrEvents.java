package dev.zendera.artificersalmanac.port;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.ItemAttributeModifierEvent;

/** Helper for {@link ItemAttributeModifierEvent}. */
public final class AttrEvents {
    private AttrEvents() {}

    /** Adds the modifier when the slot is in the group. */
    public static void add(ItemAttributeModifierEvent e, Attribute attribute,
                           AttributeModifier modifier, EquipmentSlotGroup slots) {
        // Modifiers are added only for slots the group accepts; other slots leave the event
        // unchanged.
        if (slots.test(e.getSlotType())) e.addModifier(attribute, modifier);
    }
}
