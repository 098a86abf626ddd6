/*
 * Implements ArmorMaterial from fixed record fields, returning most of them unchanged. Durability
 * is a per-type base scaled by durabilityMultiplier, and defense is read from a per-type map. The
 * repair ingredient comes from a supplier that is called on every request.
 */
package dev.zendera.artificersalmanac.port;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Armor material backed by plain data. Durability is computed from a base
 * durability per slot times a multiplier.
 */
public record SimpleArmorMaterial(
        String name,
        int durabilityMultiplier,
        Map<ArmorItem.Type, Integer> defense,
        int enchantmentValue,
        SoundEvent equipSound,
        Supplier<Ingredient> repair,
        float toughness,
        float knockbackResistance
) implements ArmorMaterial {

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Sets a base value per armor type; for example, a multiplier of 15 gives a chestplate 16
        // × 15 = 240 and boots 13 × 15 = 195.
        int base = switch (type) {
            case HELMET -> 11;
            case CHESTPLATE -> 16;
            case LEGGINGS -> 15;
            case BOOTS -> 13;
        };
        return base * durabilityMultiplier;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // An armor type missing from the defense map gives a defense of 0.
        return defense.getOrDefault(type, 0);
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return equipSound;
    }

    @Override
    public Ingredient m_6230_() {
        return repair.get();
    }

    @Override
    public String m_6082_() {
        return name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
