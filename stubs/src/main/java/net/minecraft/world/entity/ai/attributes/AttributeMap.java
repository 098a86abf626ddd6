// Stand-in for Minecraft, written for this project: an entity's attribute instances, made on first use from the attribute's default.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeInstance getInstance(Attribute a) {
        return a == null ? null : instances.computeIfAbsent(a, AttributeInstance::new);
    }
    public double getValue(Attribute a) { return getInstance(a).getValue(); }
    public double getBaseValue(Attribute a) { return getInstance(a).getBaseValue(); }
    public Collection<AttributeInstance> getInstances() { return instances.values(); }

    public void addTransientAttributeModifiers(Multimap<Attribute, AttributeModifier> mods) {
        mods.forEach((a, m) -> {
            AttributeInstance i = getInstance(a);
            i.m_22120_(m.m_22209_());
            i.m_22118_(m);
        });
    }

    public void removeAttributeModifiers(Multimap<Attribute, AttributeModifier> mods) {
        mods.forEach((a, m) -> getInstance(a).m_22120_(m.m_22209_()));
    }
}
