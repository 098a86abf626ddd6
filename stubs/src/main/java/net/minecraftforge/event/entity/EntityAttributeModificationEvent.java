// Stand-in for Forge, written for this project: mod-bus event where a mod adds attributes to existing living entity types.
package net.minecraftforge.event.entity;

import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers) { this.suppliers = suppliers; }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) { add(type, attribute, attribute.getDefaultValue()); }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double base) {
        suppliers.put(type, new AttributeSupplier.Builder(suppliers.get(type)).add(attribute, base).build());
    }

    public List<EntityType<? extends LivingEntity>> getTypes() { return List.copyOf(suppliers.keySet()); }
}
