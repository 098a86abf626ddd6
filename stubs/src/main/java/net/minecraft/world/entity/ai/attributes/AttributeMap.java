// Stand-in for Minecraft, written for this project: an entity's attribute instances, made on first use from its type's attribute set; an attribute outside the set has no instance and reading its value throws.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    public AttributeInstance getInstance(Attribute a) {
        return a == null || !supplier.hasAttribute(a) ? null : instances.computeIfAbsent(a, supplier::createInstance);
    }
    public double getValue(Attribute a) {
        AttributeInstance i = getInstance(a);
        return i != null ? i.getValue() : supplier.getValue(a);
    }
    public double getBaseValue(Attribute a) {
        AttributeInstance i = getInstance(a);
        return i != null ? i.getBaseValue() : supplier.getBaseValue(a);
    }
    public Collection<AttributeInstance> getInstances() { return instances.values(); }

    public void addTransientAttributeModifiers(Multimap<Attribute, AttributeModifier> mods) {
        mods.forEach((a, m) -> {
            AttributeInstance i = getInstance(a);
            if (i == null) return;
            i.m_22120_(m.m_22209_());
            i.m_22118_(m);
        });
    }

    public void removeAttributeModifiers(Multimap<Attribute, AttributeModifier> mods) {
        mods.forEach((a, m) -> {
            AttributeInstance i = getInstance(a);
            if (i != null) i.m_22120_(m.m_22209_());
        });
    }
}
