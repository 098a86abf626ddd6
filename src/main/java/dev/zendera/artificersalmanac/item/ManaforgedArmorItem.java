/*
 * Defines armor pieces that send all durability loss to ManaDurability and describe themselves in
 * their tooltip. Two constructor paths pick the material: the short one defaults to manasteel,
 * while the starsteel factory passes the starsteel material with its own properties, and
 * starsteel() later tells the two apart by that material. The tooltip reads the optional armor
 * core component on the stack and adds the core's school and rarity only when one is stored.
 */
package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.recipe.CoreArmorRecipe;
import dev.zendera.artificersalmanac.registry.ModArmorMaterials;
import dev.zendera.artificersalmanac.registry.ModComponents;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Armor whose durability damage is handled through mana. */
public class ManaforgedArmorItem extends ArmorItem {

    public ManaforgedArmorItem(Type type, Properties props) {
        // Defaults to manasteel, so create(type) and any caller that gives no material get
        // manasteel armor.
        this(ModArmorMaterials.MANASTEEL, type, props);
    }

    public ManaforgedArmorItem(ArmorMaterial material, Type type, Properties props) {
        super(material, type, props);
    }

    public static ManaforgedArmorItem create(Type type) {
        return new ManaforgedArmorItem(type, new Properties());
    }

    /** Starsteel variant — fire resistant and rare. */
    public static ManaforgedArmorItem starsteel(Type type) {
        return new ManaforgedArmorItem(ModArmorMaterials.STARSTEEL, type,
                new Properties().m_41486_().m_41497_(Rarity.RARE));
    }

    public boolean starsteel() {
        // Compares this item's material by reference with STARSTEEL; any other material, manasteel
        // included, gives false and so hides the starsteel tooltip line.
        return m_40401_() == ModArmorMaterials.STARSTEEL;
    }

    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity,
                                                   Consumer<T> onBroken) {
        // Forge applies the returned amount instead of amount, so the mana logic decides how much
        // real durability is lost; onBroken is not passed on.
        return ManaDurability.damage(stack, amount, entity);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out, TooltipFlag flag) {
        out.add(Component.m_237115_("artificers_almanac.tooltip.manaforged").m_130940_(ChatFormatting.AQUA));
        if (starsteel()) {
            out.add(Component.m_237115_("artificers_almanac.tooltip.starsteel").m_130940_(ChatFormatting.BLUE));
        }
        // The key ends with a name taken from this armor's type, so each armor slot can carry its
        // own line.
        out.add(Component.m_237115_("artificers_almanac.tooltip.manaforged_" + m_266204_().m_266355_())
                .m_130940_(ChatFormatting.GRAY));

        CoreArmorRecipe.ArmorCore core = Components.get(stack, ModComponents.ARMOR_CORE);
        if (core != null) {
            // A school string that does not parse yields null, and the core line then shows the
            // raw string as literal text instead of a school name.
            ResourceLocation id = ResourceLocation.m_135820_(core.school());
            // The stored rarity is the legacy number (CoreArmorRecipe writes legacyIndex()).
            PartRarity rarity = PartRarity.fromLegacy(core.rarity());
            out.add(Component.m_237110_("artificers_almanac.tooltip.armor_core",
                            id == null ? Component.m_237113_(core.school()) : Schools.name(id), rarity.displayName())
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
            // Shown only when a core is present, right after the core line.
            out.add(Component.m_237115_("artificers_almanac.tooltip.armor_core_set")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
