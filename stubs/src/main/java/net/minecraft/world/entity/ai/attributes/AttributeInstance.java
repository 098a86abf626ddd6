// Stand-in for Minecraft, written for this project: one entity's attribute: base value, modifiers by id (permanent or transient) and the computed value.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private double baseValue;

    /**
     * Takes no change callback, unlike Minecraft's, where each base or modifier change marks the
     * instance dirty and tells its owner so the cached value is recomputed and synced; here
     * getValue recomputes on every call.
     */
    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() { return attribute; }
    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double v) { baseValue = v; }
    public Collection<AttributeModifier> getModifiers() { return modifiers.values(); }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public boolean hasModifier(AttributeModifier m) { return modifiers.containsKey(m.m_22209_()); }

    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void m_22125_(AttributeModifier m) {
        m_22118_(m);
        permanent.add(m.m_22209_());
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    public void removeModifier(AttributeModifier m) { m_22120_(m.m_22209_()); }
    public Collection<AttributeModifier> permanentModifiers() { return modifiers.values().stream().filter(m -> permanent.contains(m.m_22209_())).toList(); }

    public double getValue() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double w = v;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) w += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) w *= 1 + m.m_22218_();
        return attribute.sanitizeValue(w);
    }
}
