/*
 * On each tooltip colour event, finds a rarity for the stack and, when there is one, sets a border
 * gradient from the rarity's colour to a darker shade and a background tinted slightly toward that
 * colour. A null rarity from rarity() leaves the event untouched, so other tooltips keep their
 * default colours.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Recolours the tooltip border and background of modular staffs and parts by
 * their rarity; a staff uses the highest rarity among its parts.
 */
@Mod.EventBusSubscriber(modid = "artificers_almanac", value = Dist.CLIENT)
public final class TooltipBorders {

    private TooltipBorders() {}

    @SubscribeEvent
    public static void onColor(RenderTooltipEvent.Color event) {
        PartRarity rarity = rarity(event.getItemStack());
        if (rarity == null) {
            return;
        }
        Integer c = rarity.color().m_126665_();
        // A rarity colour with no RGB value falls back to white.
        int rgb = c == null ? 0xFFFFFF : c;
        // OR-ing in 0xF0000000 gives the 24-bit colour a fixed alpha of 0xF0.
        event.setBorderStart(0xF0000000 | rgb);
        event.setBorderEnd(0xF0000000 | darker(rgb));
        // The background lies 12% of the way from a fixed dark colour toward the rarity colour.
        event.setBackground(0xF0000000 | mix(0x100818, rgb, 0.12f));
    }

    private static PartRarity rarity(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        if (stack.m_41720_() instanceof ModularStaffItem) {
            StaffParts parts = ModularStaffItem.parts(stack);
            // A staff with no parts returns null, so its tooltip is not recoloured.
            return parts.parts().isEmpty() ? null : ModularStaffItem.highestRarity(parts);
        }
        PartData p = Components.get(stack, ModComponents.PART);
        return p == null ? null : p.rarity();
    }

    private static int darker(int rgb) {
        // For white, each channel becomes (int) (255 * 0.45) = 114, giving 0x727272.
        return mix(rgb, 0x000000, 0.55f);
    }

    /**
     * Blends each 8-bit channel linearly and truncates; any alpha bits of the inputs are masked
     * away.
     */
    private static int mix(int from, int to, float t) {
        int r = (int) (((from >> 16) & 0xFF) * (1 - t) + ((to >> 16) & 0xFF) * t);
        int g = (int) (((from >> 8) & 0xFF) * (1 - t) + ((to >> 8) & 0xFF) * t);
        int b = (int) ((from & 0xFF) * (1 - t) + (to & 0xFF) * t);
        return (r << 16) | (g << 8) | b;
    }
}
