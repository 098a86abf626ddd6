// Stand-in for Minecraft, written for this project: a named, id-keyed change to an attribute value.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public UUID m_22209_() { return id; }
    public String m_22214_() { return name; }
    public double m_22218_() { return amount; }
    public Operation m_22217_() { return operation; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        tag.putDouble("Amount", amount);
        tag.m_128405_("Operation", operation.m_22235_());
        tag.m_128362_("UUID", id);
        return tag;
    }

    /**
     * Failures propagate out of this stub, unlike Minecraft, which logs a warning and returns
     * null.
     */
    public static AttributeModifier load(CompoundTag tag) {
        return new AttributeModifier(tag.m_128342_("UUID"), tag.m_128461_("Name"), tag.getDouble("Amount"),
                Operation.fromValue(tag.m_128451_("Operation")));
    }

    @Override public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AttributeModifier{" + amount + ", " + operation + ", " + name + ", " + id + "}"; }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;

        public int m_22235_() { return ordinal(); }
        /**
         * A value outside 0 to 2 throws ArrayIndexOutOfBoundsException here; Minecraft throws
         * IllegalArgumentException.
         */
        public static Operation fromValue(int value) { return values()[value]; }
    }
}
