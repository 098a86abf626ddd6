/*
 * Wraps a staff part stored in the PART component on an item of a fixed PartType. Name and tooltip
 * come from that PartData, with a blank-part fallback when the stack holds none, and while the
 * item sits in a server player's inventory it periodically reports the part to AlmanacProgress.
 */
package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StoredUpgrades;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PartItem extends Item {

    /**
     * Set once per item and shared by every stack of it; the methods here only expose it through
     * type().
     */
    private final PartType type;

    public PartItem(PartType type, Properties props) {
        super(props);
        this.type = type;
    }

    public PartType type() {
        return type;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        PartData p = Components.get(stack, ModComponents.PART);
        // A blank stack falls back to the item's default name.
        return p != null ? p.displayName() : super.m_7626_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out, TooltipFlag flag) {
        PartData p = Components.get(stack, ModComponents.PART);
        if (p == null) {
            out.add(Component.m_237115_("artificers_almanac.tooltip.blank_part")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }
        // Read once so the part lines and the extra lines below agree on one shift state.
        boolean detailed = TooltipKeys.shift();
        Tooltips.part(p, out, detailed);
        if (detailed) {
            // The upgrade count appears only when the stack carries stored upgrades.
            if (StoredUpgrades.has(stack)) {
                out.add(Component.m_237110_("artificers_almanac.tooltip.stored_upgrades",
                                StoredUpgrades.of(stack).getTotalUpgrades())
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
            }
            out.add(Component.m_237110_("artificers_almanac.tooltip.dust", p.rarity().dust())
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        PartData p = Components.get(stack, ModComponents.PART);
        // Only parts whose source is LEGENDARY return true; blank stacks give false.
        return p != null && p.source() == PartData.Source.LEGENDARY;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // records a carried part once a second, staggered by inventory slot
        if (!level.f_46443_ && entity instanceof ServerPlayer sp
                && level.m_46467_() % 20L == (slot % 20)) {
            PartData p = Components.get(stack, ModComponents.PART);
            if (p != null) {
                AlmanacProgress.recordPart(sp, p);
            }
        }
    }
}
