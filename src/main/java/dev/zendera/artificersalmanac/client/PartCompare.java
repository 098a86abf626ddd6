package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.item.Tooltips;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.part.Stat;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

/**
 * Shift-comparison in part tooltips: hold Shift over a part to see its
 * stat difference against the part of the same type in the held staff.
 */
public final class PartCompare {

    private PartCompare() {}

    /**
     * Stats are matched on attribute and operation together, so the same attribute under two
     * operations gives two separate lines.
     */
    private record Key(ResourceLocation attribute, AttributeModifier.Operation op) {}

    /**
     * @param stack the tooltip's stack
     * @param out   the lines being assembled
     */
    public static void append(ItemStack stack, List<Component> out) {
        PartData part = Components.get(stack, ModComponents.PART);
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (part == null || player == null) return;

        // only compare against a held staff that isn't the tooltip's own stack
        ItemStack held = player.m_21205_();
        // This is an identity check, so the held staff's own stack is never compared against
        // itself.
        if (!(held.m_41720_() instanceof ModularStaffItem) || held == stack) return;
        StaffParts staff = ModularStaffItem.parts(held);

        // Without Shift only a hint line is added, and no difference is computed.
        if (!Screen.m_96638_()) {
            out.add(Component.m_237115_("artificers_almanac.tooltip.compare_hint")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }

        Optional<PartData> current = staff.get(part.type());
        // a core part brings its own school; any other part uses the staff's
        Optional<ResourceLocation> school = part.type() == PartType.CORE
                ? part.school() : staff.school();

        // signed difference: this part's stats minus the current part's
        Map<Key, Double> delta = new LinkedHashMap<>();
        // The new part's stats are added and the current part's are subtracted, with duplicates
        // within one part summed. The linked map lists the new part's stats first. For example, +3
        // against +5 shows -2 in red.
        for (Stat s : part.effectiveStats()) delta.merge(new Key(s.attribute(), s.operation()), s.amount(), Double::sum);
        // With an empty slot nothing is subtracted, so every stat shows as a gain and the header
        // names the empty slot.
        current.ifPresent(c -> c.effectiveStats()
                .forEach(s -> delta.merge(new Key(s.attribute(), s.operation()), -s.amount(), Double::sum)));

        out.add(Component.m_237110_("artificers_almanac.tooltip.compare",
                        current.map(PartData::displayName)
                                .orElse(Component.m_237115_("artificers_almanac.tooltip.compare_empty")))
                .m_130940_(ChatFormatting.GRAY));
        boolean any = false;
        for (var e : delta.entrySet()) {
            // Differences under 0.0001 count as equal, so stats that cancel are hidden. If all of
            // them cancel, the "same" line is shown instead.
            if (Math.abs(e.getValue()) < 0.0001) continue;
            any = true;
            Stat s = new Stat(e.getKey().attribute(), e.getValue(), e.getKey().op());
            out.add(Component.m_237113_(" ")
                    .m_7220_(Tooltips.stat(s, school).m_130940_(e.getValue() > 0 ? ChatFormatting.GREEN : ChatFormatting.RED)));
        }
        if (!any) {
            out.add(Component.m_237113_(" ")
                    .m_7220_(Component.m_237115_("artificers_almanac.tooltip.compare_same"))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
