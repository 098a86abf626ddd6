/*
 * Adds client-only tooltip lines that rely on Atlas: an affinity line for an item's school, and an
 * imbue-limit line for magic cores. Both methods append to the caller's list. They add nothing off
 * the client or for input they do not apply to. The imbue line falls back to the plain base limit
 * when Atlas is absent.
 */
package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.compat.Atlas;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.part.StaffSpell;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Atlas-dependent tooltip lines, added on the client only.
 */
public final class AtlasTooltips {

    private AtlasTooltips() {}

    private static String pct(double fraction) {
        // Turns a fraction into a whole-percent string, rounding half up: 0.125 gives 12.5, shown
        // as "13".
        return String.valueOf(Math.round(fraction * 100));
    }

    /** Client-side affinity line: bonus standing, or a dim hint, for an item's school. */
    public static void affinity(Optional<ResourceLocation> school, List<Component> out) {
        if (!FMLEnvironment.dist.isClient() || school.isEmpty() || !Atlas.present()) return;

        var chosen = Atlas.clientChosen();
        double bonus = Atlas.affinityBonus(chosen, school.get().toString());
        Component label = Schools.name(school.get());
        if (bonus > 0) {
            // The main wording is used only when the school is first in the chosen list; any other
            // position uses the other wording.
            String tier = chosen.indexOf(school.get().toString()) == 0 ? "affinity_main" : "affinity_other";
            out.add(Component.m_237110_("artificers_almanac.tooltip." + tier, pct(bonus), label)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        } else {
            // With no bonus, the hint shows the configured main affinity as a percent.
            out.add(Component.m_237110_("artificers_almanac.tooltip.affinity_hint",
                    label, pct(AlmanacConfig.get(AlmanacConfig.AFFINITY_MAIN))).m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    /** Imbue limit of a magic core: Atlas's base for the rarity plus the caster's mastery,
     *  capped at the spell's own max; plain base without Atlas. */
    public static void imbueLimit(PartData core, List<Component> out) {
        // Non-core parts and legendary cores get no limit line.
        if (!FMLEnvironment.dist.isClient() || core.type() != PartType.CORE
                || core.source() == PartData.Source.LEGENDARY) return;

        if (!Atlas.present()) {
            out.add(Component.m_237110_("artificers_almanac.tooltip.imbue_limit_plain",
                    StaffSpell.maxLevel(core.rarity())).m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }

        int base = StaffSpell.maxLevel(core.rarity());
        if (core.imbued().isPresent()) {
            String id = core.imbued().get().spell().toString();
            int mastery = Atlas.clientMasteryRank(id);
            int cap = SpellRegistry.getSpell(core.imbued().get().spell()).getMaxLevel();
            // The shown limit is base plus mastery, capped at the spell's max level. For example,
            // base 3, mastery 2 and cap 4 show 4, followed by 3 and 2.
            out.add(Component.m_237110_("artificers_almanac.tooltip.imbue_limit_spell",
                    Math.min(cap, base + mastery), base, mastery).m_130940_(ChatFormatting.DARK_AQUA));
        } else {
            out.add(Component.m_237110_("artificers_almanac.tooltip.imbue_limit", base)
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
