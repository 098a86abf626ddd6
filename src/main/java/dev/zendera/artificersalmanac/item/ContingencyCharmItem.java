package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.part.Contingency;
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

/**
 * The Contingency Charm: carries a contingency component. Its condition names the charm and is
 * described in the tooltip; a bound spell adds the contingency lines and the enchant glint.
 */
public class ContingencyCharmItem extends Item {

    public ContingencyCharmItem(Properties props) {
        super(props);
    }

    /** Whether a spell is actually bound — the reserved "none" means an empty charm. */
    public static boolean bound(Contingency contingency) {
        // A missing component counts as unbound, just like the reserved none spell.
        return contingency != null
                && SpellRegistry.getSpell(contingency.spell()) != SpellRegistry.none();
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        Contingency contingency = Components.get(stack, ModComponents.CONTINGENCY);
        // Without a component the charm keeps the plain item name.
        if (contingency == null) return super.m_7626_(stack);
        // The name key is "contingency." plus the condition id's two parts joined by a dot. The
        // description line uses the same parts under "contingency_desc.".
        return Component.m_237110_("item.artificers_almanac.contingency_charm.named",
                Component.m_237115_("contingency." + contingency.condition().m_135827_()
                        + "." + contingency.condition().m_135815_()));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out,
                        TooltipFlag flag) {
        Contingency contingency = Components.get(stack, ModComponents.CONTINGENCY);
        // No component means no lines at all, not even the socket hint.
        if (contingency == null) return;

        out.add(Component.m_237115_("contingency_desc." + contingency.condition().m_135827_()
                + "." + contingency.condition().m_135815_()).m_130940_(ChatFormatting.GRAY));
        if (bound(contingency)) {
            Tooltips.contingency(contingency, out);
        } else {
            out.add(Component.m_237115_("artificers_almanac.tooltip.charm_unbound")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        // The socket hint appears on every charm that has a component, bound or not.
        out.add(Component.m_237115_("artificers_almanac.tooltip.charm_socket")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /** Only a bound charm shows the glint. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        // A null component gives false through bound.
        return bound(Components.get(stack, ModComponents.CONTINGENCY));
    }
}
