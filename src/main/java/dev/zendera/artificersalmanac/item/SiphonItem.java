/*
 * Siphon items whose cost multiplier, empower level and area flag are fixed per item, while each
 * stack's state comes from its SiphonData, with EMPTY used when none is stored. The tooltip lists
 * that state followed by the fixed stats, and the final check reports whether a spell charge is
 * held.
 */
package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A siphon holding one spell charge, with a fixed cost multiplier, empower level and area flag. */
public class SiphonItem extends Item {

    /**
     * These belong to the item, not the stack, so every stack of one siphon item shows the same
     * values.
     */
    private final float costMultiplier;
    private final int empower;
    private final boolean aoe;

    public SiphonItem(float costMultiplier, int empower, boolean aoe, Properties props) {
        super(props);
        this.costMultiplier = costMultiplier;
        this.empower = empower;
        this.aoe = aoe;
    }

    public float costMultiplier() { return costMultiplier; }

    public int empower() { return empower; }

    public boolean aoe() { return aoe; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out, TooltipFlag flag) {
        SiphonData d = Components.getOrDefault(stack, ModComponents.SIPHON, SiphonData.EMPTY);
        // Status line: aqua when active, dark gray when off.
        out.add(Component.m_237115_(d.active()
                        ? "artificers_almanac.tooltip.siphon_on" : "artificers_almanac.tooltip.siphon_off")
                .m_130940_(d.active() ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY));
        // Shows the stored spell with its level, or the empty line when no spell is held; the
        // level is shown even when it is zero.
        d.spell().ifPresentOrElse(
                s -> out.add(Component.m_237110_("artificers_almanac.tooltip.siphon_charge",
                                SpellRegistry.getSpell(s).getDisplayName(null), d.level())
                        .m_130940_(ChatFormatting.LIGHT_PURPLE)),
                () -> out.add(Component.m_237115_("artificers_almanac.tooltip.siphon_empty")
                        .m_130940_(ChatFormatting.GRAY)));
        // Two decimals: a multiplier of 0.5 shows as 0.50, and 1.25 as 1.25.
        out.add(Component.m_237110_("artificers_almanac.tooltip.siphon_cost",
                        String.format("%.2f", costMultiplier))
                .m_130940_(ChatFormatting.GRAY));
        // Zero or negative empower adds no line.
        if (empower > 0) {
            out.add(Component.m_237110_("artificers_almanac.tooltip.siphon_empower", empower)
                    .m_130940_(ChatFormatting.GRAY));
        }
        if (aoe) {
            out.add(Component.m_237115_("artificers_almanac.tooltip.siphon_aoe")
                    .m_130940_(ChatFormatting.DARK_RED));
        }
        // The key hint always comes last.
        out.add(Component.m_237115_("artificers_almanac.tooltip.siphon_keys")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Depends only on a spell being stored, so an inactive siphon that still holds a charge
        // returns true.
        return Components.getOrDefault(stack, ModComponents.SIPHON, SiphonData.EMPTY)
                .spell().isPresent();
    }
}
