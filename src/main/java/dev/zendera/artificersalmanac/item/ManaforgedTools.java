/*
 * Builds the four manasteel tools as anonymous subclasses of the vanilla tool items, all on one
 * shared tier. Each subclass overrides the same two hooks: damage goes to ManaDurability.damage
 * and the tooltip goes to hint, with only the pickaxe asking for its extra area line. Every
 * factory call builds a fresh instance.
 */
package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.registry.ModItems;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeTier;

import org.jetbrains.annotations.Nullable;

/**
 * Manasteel sword, pickaxe, axe and shovel sharing one tier. All of them
 * take durability damage through mana.
 */
public final class ManaforgedTools {

    /**
     * Forge tier: harvest level 3, 1200 uses, mining speed 8.5, attack damage bonus 3.0,
     * enchantability 18, with the given block tag. The repair ingredient sits in a supplier, so
     * the ingot registry entry is read only when the ingredient is first asked for, not while this
     * field is initialized.
     */
    public static final Tier TIER = new ForgeTier(3, 1200, 8.5f, 3.0f, 18, BlockTags.f_144284_,
            () -> Ingredient.m_43929_(new ItemLike[]{ModItems.MANASTEEL_INGOT.get()}));

    private ManaforgedTools() {}

    public static Item sword() {
        // Damage 3 plus the tier's 3.0 bonus gives a 6.0 attack modifier; -2.4 is the attack speed
        // modifier.
        return new SwordItem(TIER, 3, -2.4f, new Item.Properties()) {
            @Override
            public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity,
                                                           Consumer<T> onBroken) {
                // Forge applies the returned amount instead of amount; onBroken is never called
                // here.
                return ManaDurability.damage(stack, amount, entity);
            }

            @Override
            public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out,
                                TooltipFlag flag) {
                hint(out, false);
            }
        };
    }

    public static Item pickaxe() {
        // 1 plus the tier's 3.0 gives a 4.0 attack modifier, with a -2.8 speed modifier.
        return new PickaxeItem(TIER, 1, -2.8f, new Item.Properties()) {
            @Override
            public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity,
                                                           Consumer<T> onBroken) {
                return ManaDurability.damage(stack, amount, entity);
            }

            @Override
            public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out,
                                TooltipFlag flag) {
                // Only the pickaxe passes true and so gets the extra area line.
                hint(out, true);
            }
        };
    }

    public static Item axe() {
        // 5.0 plus the tier's 3.0 gives an 8.0 attack modifier, with a -3.0 speed modifier.
        return new AxeItem(TIER, 5.0f, -3.0f, new Item.Properties()) {
            @Override
            public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity,
                                                           Consumer<T> onBroken) {
                return ManaDurability.damage(stack, amount, entity);
            }

            @Override
            public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out,
                                TooltipFlag flag) {
                hint(out, false);
            }
        };
    }

    public static Item shovel() {
        // 1.5 plus the tier's 3.0 gives a 4.5 attack modifier, with a -3.0 speed modifier.
        return new ShovelItem(TIER, 1.5f, -3.0f, new Item.Properties()) {
            @Override
            public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity,
                                                           Consumer<T> onBroken) {
                return ManaDurability.damage(stack, amount, entity);
            }

            @Override
            public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out,
                                TooltipFlag flag) {
                hint(out, false);
            }
        };
    }

    /**
     * Appends the shared manaforged line first, then the pickaxe line beneath it when area is
     * true.
     */
    private static void hint(List<Component> out, boolean area) {
        out.add(Component.m_237115_("artificers_almanac.tooltip.manaforged")
                .m_130940_(ChatFormatting.AQUA));
        if (area) {
            out.add(Component.m_237115_("artificers_almanac.tooltip.manaforged_pickaxe")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
