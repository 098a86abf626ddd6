/*
 * Groups equipment slots so that one value can test whether a slot belongs to it, and bySlot maps
 * a single slot back to the group named for that slot.
 */
package dev.zendera.artificersalmanac.port;

import net.minecraft.world.entity.EquipmentSlot;

/** Group of equipment slots. */
public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY;

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case MAINHAND -> slot == EquipmentSlot.MAINHAND;
            case OFFHAND -> slot == EquipmentSlot.OFFHAND;
            // HAND and ARMOR compare the slot's m_20743_ result against EquipmentSlot.Type instead
            // of naming one slot, so they match every slot of that type.
            case HAND -> slot.m_20743_() == EquipmentSlot.Type.HAND;
            case FEET -> slot == EquipmentSlot.FEET;
            case LEGS -> slot == EquipmentSlot.LEGS;
            case CHEST -> slot == EquipmentSlot.CHEST;
            case HEAD -> slot == EquipmentSlot.HEAD;
            case ARMOR -> slot.m_20743_() == EquipmentSlot.Type.ARMOR;
            // BODY matches no slot in this test.
            case BODY -> false;
        };
    }

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> MAINHAND;
            case OFFHAND -> OFFHAND;
            case FEET -> FEET;
            case LEGS -> LEGS;
            case CHEST -> CHEST;
            case HEAD -> HEAD;
        };
    }
}
