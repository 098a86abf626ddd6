/*
 * Gives artificer's notes a table tier read from the stack, with adept used when none is stored;
 * the name, the tooltip and the true/false check at the end each read it again with the same
 * default, so unmarked notes behave as adept everywhere.
 */
package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Artificer's notes of a table tier; unmarked notes count as adept. */
public class NotesItem extends Item {

    public NotesItem(Properties props) {
        super(props);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        TableTier t = Components.getOrDefault(stack, ModComponents.NOTES_TIER, TableTier.ADEPT);
        return Component.m_237110_("item.artificers_almanac.artificers_notes.tier", t.displayName());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out, TooltipFlag flag) {
        TableTier t = Components.getOrDefault(stack, ModComponents.NOTES_TIER, TableTier.ADEPT);
        out.add(Component.m_237110_("artificers_almanac.tooltip.notes", t.displayName())
                .m_130940_(ChatFormatting.GRAY));
        // The second line's key ends with a string taken from the tier, so each tier carries its
        // own description.
        out.add(Component.m_237115_("artificers_almanac.tooltip.notes." + t.m_7912_())
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // True only for archmage notes; adept and every other tier give false.
        return Components.getOrDefault(stack, ModComponents.NOTES_TIER, TableTier.ADEPT)
                == TableTier.ARCHMAGE;
    }
}
