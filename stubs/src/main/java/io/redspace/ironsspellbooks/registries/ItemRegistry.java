// Stand-in for Iron's Spellbooks, written for this project: the library's items: the scroll, the two staffs the mod's data names, and one rune per school.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.item.weapons.StaffItem;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ItemRegistry {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "irons_spellbooks");
    public static final RegistryObject<Item> SCROLL = ITEMS.register("scroll", () -> new Scroll(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> APPRENTICE_STAFF = ITEMS.register("apprentice_staff",
            () -> new StaffItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON), 3, -3, () -> Map.of(
                    AttributeRegistry.MAX_MANA.get(), new AttributeModifier("Weapon modifier", 25, AttributeModifier.Operation.ADDITION),
                    AttributeRegistry.SPELL_POWER.get(), new AttributeModifier("Weapon modifier", 0.05, AttributeModifier.Operation.MULTIPLY_BASE))));
    public static final RegistryObject<Item> ARCHMAGE_STAFF = ITEMS.register("archmage_staff",
            () -> new StaffItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 4, -3, Map.of()));

    static {
        for (SchoolType s : SchoolRegistry.REGISTRY) ITEMS.register(s.getId().m_135815_() + "_rune", () -> new Item(new Item.Properties()));
    }
}
