/*
 * Turns armor cores stored on ManaforgedArmorItem stacks into Iron's Spells attributes.
 * onAttributes gives each cored piece school power and resistance modifiers scaled by the core's
 * rarity. setSchool and onTick add a set bonus only when all four armor slots carry cores of one
 * school. The set bonus is refreshed once a second: its fixed-id modifiers are removed first and
 * then added again, so it follows armor changes without stacking.
 */
package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.ManaforgedArmorItem;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.port.AttrEvents;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.port.EquipmentSlotGroup;
import dev.zendera.artificersalmanac.port.Mods;
import dev.zendera.artificersalmanac.recipe.CoreArmorRecipe;
import dev.zendera.artificersalmanac.registry.ModComponents;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ArmorCores {

    /**
     * The fixed ids let onTick find and remove its own set modifiers on every pass.
     */
    private static final ResourceLocation SET_POWER = new ResourceLocation("artificers_almanac", "core_set/power");
    private static final ResourceLocation SET_COOLDOWN = new ResourceLocation("artificers_almanac", "core_set/cooldown");

    private ArmorCores() {
    }

    /**
     * Returns null for any item that is not a ManaforgedArmorItem, and otherwise the stack's
     * ARMOR_CORE component.
     */
    public static CoreArmorRecipe.ArmorCore core(ItemStack stack) {
        return stack.m_41720_() instanceof ManaforgedArmorItem
                ? Components.get(stack, ModComponents.ARMOR_CORE) : null;
    }

    /** The full-set school key, or null if the worn set isn't one matching school. */
    public static String setSchool(Player player) {
        String school = null;
        for (var slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET}) {
            CoreArmorRecipe.ArmorCore core = core(player.m_6844_(slot));
            // A slot with no core, or with a school that differs from the first one seen, ends the
            // check with null. For example, three fire pieces and a bare head fail.
            if (core == null || (school != null && !school.equals(core.school()))) return null;
            school = core.school();
        }
        return school;
    }

    @SubscribeEvent
    public static void onAttributes(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        CoreArmorRecipe.ArmorCore core = core(stack);
        if (core == null) return;
        // A school string that gives null here adds no modifiers.
        ResourceLocation school = ResourceLocation.m_135820_(core.school());
        if (school == null) return;
        EquipmentSlotGroup slot = EquipmentSlotGroup.bySlot(
                ((ManaforgedArmorItem) stack.m_41720_()).m_40402_());
        // The part name keeps each piece's modifier ids distinct from the other pieces'.
        String part = ((ManaforgedArmorItem) stack.m_41720_()).m_266204_().m_266355_();

        double power = AlmanacConfig.at(AlmanacConfig.CORE_ARMOR_POWER, core.rarity(), 0.03);
        // Resistance scales off power: power 0.05 with CORE_ARMOR_RESIST at 0.5 gives 0.025.
        double resist = power * AlmanacConfig.get(AlmanacConfig.CORE_ARMOR_RESIST);

        // MULTIPLY_BASE scales the attribute's base value, so 0.03 is a 3% boost.
        var operation = AttributeModifier.Operation.MULTIPLY_BASE;
        // A school with no power or resist attribute skips that modifier.
        Schools.powerAttribute(school).ifPresent(attribute ->
                AttrEvents.add(event, attribute,
                        Mods.of(new ResourceLocation("artificers_almanac", "core/power_" + part), power, operation), slot));
        Schools.resistAttribute(school).ifPresent(attribute ->
                AttrEvents.add(event, attribute,
                        Mods.of(new ResourceLocation("artificers_almanac", "core/resist_" + part), resist, operation), slot));
    }

    /** Full-set bonus: +power to the school, +cooldown reduction — synced from the worn set. */
    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Runs once every 20 ticks, at offset 5.
        if (player.f_19797_ % 20 != 5) return;

        String school = setSchool(player);
        // Both set modifiers are stripped on each pass before anything is added. Removing a piece
        // or switching school therefore drops the old bonus.
        AttributeInstance cooldown = player.m_21051_(AttributeRegistry.COOLDOWN_REDUCTION.get());
        if (cooldown != null) Mods.remove(cooldown, SET_COOLDOWN);
        // Power is stripped from every school's attribute, because the previous set may have been
        // of another school.
        for (var attribute : Schools.allPowerAttributes()) {
            AttributeInstance instance = player.m_21051_(attribute);
            if (instance != null) Mods.remove(instance, SET_POWER);
        }
        if (school == null) return;
        ResourceLocation id = ResourceLocation.m_135820_(school);
        if (id == null) return;
        Schools.powerAttribute(id).ifPresent(attribute -> {
            AttributeInstance instance = player.m_21051_(attribute);
            if (instance != null) {
                instance.m_22118_(Mods.of(SET_POWER,
                        AlmanacConfig.get(AlmanacConfig.CORE_SET_POWER), AttributeModifier.Operation.MULTIPLY_BASE));
            }
        });
        // The cooldown bonus is the same for every school and needs only a matching set.
        if (cooldown != null) {
            cooldown.m_22118_(Mods.of(SET_COOLDOWN,
                    AlmanacConfig.get(AlmanacConfig.CORE_SET_COOLDOWN), AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }
}
