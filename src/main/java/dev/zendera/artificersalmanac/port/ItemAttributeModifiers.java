/*
 * Holds an item's attribute modifiers as a flat list of entries, each tagged with the slot group
 * it applies in. of() builds one from a stack by asking for its modifiers in every equipment slot.
 * forSlot() filters the list back into a multimap for one slot. The builder collects entries and
 * copies them when built.
 */
package dev.zendera.artificersalmanac.port;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

/** Neo-style list of an item's attribute modifiers, each with the slots it applies in. */
public record ItemAttributeModifiers(List<Entry> modifiers) {
    /**
     * Formats with at most two decimals and a dot separator in every locale, so 2.0 prints as 2
     * and 1.256 as 1.26.
     */
    public static final DecimalFormat ATTRIBUTE_MODIFIER_FORMAT =
            new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public record Entry(Attribute attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The stack's modifiers in every equipment slot, each entry tagged with its slot. */
    public static ItemAttributeModifiers of(ItemStack stack) {
        Builder b = builder();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // A modifier reported for several slots is added once for each slot, each time with
            // that slot's group.
            stack.getAttributeModifiers(slot).forEach((attribute, modifier) ->
                    b.add(attribute, modifier, EquipmentSlotGroup.bySlot(slot)));
        }
        return b.build();
    }

    /** The modifiers whose slot group covers the given slot. */
    public Multimap<Attribute, AttributeModifier> forSlot(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> out = ArrayListMultimap.create();
        for (Entry e : modifiers) {
            // An entry whose group covers several slots is returned for each of them.
            if (e.slot().test(slot)) out.put(e.attribute(), e.modifier());
        }
        return out;
    }

    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();

        public Builder add(Attribute attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
            entries.add(new Entry(attribute, modifier, slot));
            return this;
        }

        public ItemAttributeModifiers build() {
            // The entries are copied, so adding to the builder afterwards leaves the built record
            // unchanged.
            return new ItemAttributeModifiers(List.copyOf(entries));
        }
    }
}
