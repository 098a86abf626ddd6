// Stand-in for Minecraft, written for this project: the attribute set of each living entity type (the vanilla ones; Forge's attribute events add the mods' types and attributes).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new LinkedHashMap<>();

    // Every living entity: health, speed, armour; monsters and players also deal attack damage, players swing at a speed.
    private static AttributeSupplier.Builder living() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.f_22279_).add(Attributes.f_22284_);
    }

    private static AttributeSupplier.Builder monster() { return living().add(Attributes.f_22281_); }

    static {
        SUPPLIERS.put(EntityType.f_20529_, living().build());
        SUPPLIERS.put(EntityType.PLAYER, living().add(Attributes.f_22281_).add(Attributes.f_22283_).build());
        SUPPLIERS.put(EntityType.PIG, living().build());
        SUPPLIERS.put(EntityType.ZOMBIE, monster().build());
        SUPPLIERS.put(EntityType.WITHER, monster().build());
        SUPPLIERS.put(EntityType.ENDER_DRAGON, living().build());
        SUPPLIERS.put(EntityType.VILLAGER, living().build());
        SUPPLIERS.put(EntityType.WANDERING_TRADER, living().build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for " + type.getDescriptionId());
        return supplier;
    }
}
