/*
 * Builds a staff whose stats, name and tooltip are all derived from the StaffParts component on
 * the stack, read fresh through parts() on every call. Attribute modifiers come from StaffStats,
 * the name comes from a legendary id or the core's material and is coloured by the rarest part,
 * and the tooltip shows a short summary or, with shift held, a full breakdown of parts, sets,
 * effects, contingency, imbued spell, curses and school affinity.
 */
package dev.zendera.artificersalmanac.item;

import com.google.common.collect.Multimap;

import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.part.StaffStats;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.item.weapons.StaffItem;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The crafted staff. Its name, attribute modifiers and tooltip all come from
 * the parts stored on the stack.
 */
public class ModularStaffItem extends StaffItem {

    public ModularStaffItem(Properties props) {
        // base values unused — attributes are computed from the installed parts
        super(props, 0.0, 0.0, Map.of());
    }

    public static StaffParts parts(ItemStack stack) {
        // Stacks without the component get StaffParts.EMPTY, so callers never receive null here.
        return Components.getOrDefault(stack, ModComponents.STAFF, StaffParts.EMPTY);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot,
                                                                        ItemStack stack) {
        // Recomputed from the stored parts on each call with no cache, so changing the parts
        // changes the attributes at once.
        return StaffStats.compute(parts(stack)).forSlot(slot);
    }

    public static PartRarity highestRarity(StaffParts staff) {
        // Takes the maximum by enum declaration order, so the later-declared rarity wins; a staff
        // with no parts gives COMMON.
        return staff.parts().values().stream().map(PartData::rarity)
                .max(Enum::compareTo).orElse(PartRarity.COMMON);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        StaffParts staff = parts(stack);
        MutableComponent name;
        if (staff.legendary().isPresent()) {
            ResourceLocation id = staff.legendary().get();
            // The key is "legendary." followed by the id's two parts joined with a dot; a
            // legendary id takes priority over the core's material.
            name = Component.m_237115_("legendary." + id.m_135827_() + "." + id.m_135815_());
        } else if (staff.get(PartType.CORE).isPresent()) {
            name = Component.m_237110_("item.artificers_almanac.modular_staff.named",
                    staff.get(PartType.CORE).get().materialName());
        } else {
            // Neither legendary nor cored: the plain item name, without rarity colouring.
            return super.m_7626_(stack);
        }
        return name.m_130940_(highestRarity(staff).color());
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // A legendary staff always returns true; otherwise the base staff decides.
        return parts(stack).legendary().isPresent() || super.m_5812_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out, TooltipFlag flag) {
        StaffParts staff = parts(stack);
        if (staff.isEmpty()) {
            // A staff with no parts adds no lines at all, not even the short summary.
            return;
        }
        if (!TooltipKeys.shift()) {
            Tooltips.staffShort(staff, out);
            return;
        }
        // Iterates in PartType declaration order and skips empty slots, so bullet order is fixed
        // however the parts were added.
        for (PartType type : PartType.values()) {
            staff.get(type).ifPresent(part -> out.add(Component.m_237113_("• ")
                    .m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(type.displayName().m_130940_(ChatFormatting.GRAY))
                    .m_130946_(": ")
                    .m_7220_(part.displayName())));
        }
        for (String set : staff.sets()) {
            out.add(Component.m_237110_("artificers_almanac.tooltip.set",
                    Tooltips.origin(set)).m_130940_(ChatFormatting.GREEN));
        }
        Map<String, Float> effects = staff.effects();
        if (!effects.isEmpty()) {
            Tooltips.effects(effects, out);
        }
        // Only the pommel's contingency and the core's imbued spell are listed; the same data on
        // other parts is not shown here.
        staff.get(PartType.POMMEL).flatMap(PartData::contingency).ifPresent(c ->
                Tooltips.contingency(c, out));
        // The spell level is appended after the spell's display name, separated by a space.
        staff.get(PartType.CORE).flatMap(PartData::imbued).ifPresent(ie ->
                out.add(Component.m_237110_("artificers_almanac.tooltip.imbued",
                        SpellRegistry.getSpell(ie.spell()).getDisplayName(null)
                                .m_6881_().m_130946_(" " + ie.level())).m_130940_(ChatFormatting.AQUA)));
        if (staff.cursedCount() > 0) {
            out.add(Component.m_237110_("artificers_almanac.tooltip.cursed", staff.cursedCount())
                    .m_130940_(ChatFormatting.DARK_RED));
        }
        // Affinity is always the last line of the detailed view.
        AtlasTooltips.affinity(staff.school(), out);
    }
}
