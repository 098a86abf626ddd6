/*
 * Builds two armour materials as static constants, each from a namespaced name, several numbers, a
 * per-slot map keyed by ArmorItem.Type, an equip sound and a repair ingredient supplier. Both are
 * created when the class initializes, and nothing is added to an event bus.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.port.SimpleArmorMaterial;

import java.util.Map;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Manasteel and Starsteel armour materials.
 */
public final class ModArmorMaterials {

    /**
     * The per-slot values add up to 21 for a full set (3+7+8+3). The ingredient lambda reads
     * ModItems.MANASTEEL_INGOT only when the supplier is called, not while this class initializes.
     */
    public static final ArmorMaterial MANASTEEL = new SimpleArmorMaterial(
            "artificers_almanac:manasteel",
            30,
            Map.of(
                    ArmorItem.Type.BOOTS,      3,
                    ArmorItem.Type.LEGGINGS,   7,
                    ArmorItem.Type.CHESTPLATE, 8,
                    ArmorItem.Type.HELMET,     3
            ),
            18,
            SoundEvents.f_11677_,
            () -> Ingredient.m_43929_(ModItems.MANASTEEL_INGOT.get()),
            1.0f,
            0.0f);

    /**
     * The per-slot values add up to 24 (4+7+9+4), and every number here equals or exceeds its
     * MANASTEEL counterpart.
     */
    public static final ArmorMaterial STARSTEEL = new SimpleArmorMaterial(
            "artificers_almanac:starsteel",
            36,
            Map.of(
                    ArmorItem.Type.BOOTS,      4,
                    ArmorItem.Type.LEGGINGS,   7,
                    ArmorItem.Type.CHESTPLATE, 9,
                    ArmorItem.Type.HELMET,     4
            ),
            20,
            SoundEvents.f_11679_,
            () -> Ingredient.m_43929_(ModItems.STARSTEEL_INGOT.get()),
            3.0f,
            0.1f);

    private ModArmorMaterials() {}

    /**
     * The body is empty, but calling a static method still initializes the class, and that builds
     * both materials.
     */
    public static void register(IEventBus ignored) {
    }
}
