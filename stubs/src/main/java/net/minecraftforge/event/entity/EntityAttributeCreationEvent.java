// Stand-in for Forge, written for this project: mod-bus event where a mod gives its own living entity types their attribute sets.
package net.minecraftforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers;

    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers) { this.suppliers = suppliers; }

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { suppliers.put(type, supplier); }
}
