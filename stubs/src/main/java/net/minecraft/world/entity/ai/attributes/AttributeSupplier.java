// Stand-in for Minecraft, written for this project: the attributes one entity type has, with their base values; asking for any other throws.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;

public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    private AttributeSupplier(Map<Attribute, Double> bases) { this.bases = Map.copyOf(bases); }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Attribute a) { return bases.containsKey(a); }

    public double getBaseValue(Attribute a) {
        Double base = bases.get(a);
        if (base == null) throw new IllegalArgumentException("Can't find attribute " + BuiltInRegistries.f_256951_.m_7981_(a));
        return base;
    }

    public double getValue(Attribute a) { return a.sanitizeValue(getBaseValue(a)); }

    /**
     * An attribute outside the set throws here, where Minecraft returns null; only the base value
     * is copied, not the type's default modifiers.
     */
    public AttributeInstance createInstance(Attribute a) {
        AttributeInstance instance = new AttributeInstance(a);
        instance.setBaseValue(getBaseValue(a));
        return instance;
    }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        public Builder() {}
        public Builder(AttributeSupplier from) { bases.putAll(from.bases); }

        public Builder add(Attribute a) { return add(a, a.getDefaultValue()); }
        public Builder add(Attribute a, double base) { bases.put(a, base); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(bases); }
    }
}
