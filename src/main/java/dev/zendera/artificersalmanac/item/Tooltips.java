/*
 * Builds the coloured text lines shown in item tooltips for staff parts, whole staff assemblies,
 * contingencies and effects, appending each line to a list the caller passes in. stat and effect
 * format single values and are reused by part, staffShort and effects, so every stat line shares
 * one number format and one rule for choosing plus or take and blue or red. part has two shapes
 * chosen by the detailed flag, while staffShort summarises an assembly and always ends with the
 * same hint line. origin and itemName turn raw ids into readable names, with fallbacks when no
 * translation or registered item exists.
 */
package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.part.Affix;
import dev.zendera.artificersalmanac.part.Contingency;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.part.Stat;
import dev.zendera.artificersalmanac.port.Attrs;
import dev.zendera.artificersalmanac.port.ItemAttributeModifiers;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModList;

/** Shared tooltip rendering for parts and attribute-looking lines. */
public final class Tooltips {
    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private Tooltips() {
    }

    /** @return a stat line in the vanilla attribute modifier style. */
    public static MutableComponent stat(Stat s, Optional<ResourceLocation> school) {
        Component attrName;
        // School power has no attribute name of its own, so the line names the part's school, or
        // uses a separate key when the part has none.
        if (s.attribute().equals(Stat.SCHOOL_POWER)) {
            attrName = school
                    .map(id -> Component.m_237110_("artificers_almanac.school_power", Schools.name(id)))
                    .orElse(Component.m_237115_("artificers_almanac.school_power.none"));
        } else {
            // Other stats use the attribute's own translation key when the holder resolves, and
            // otherwise print the raw attribute id.
            attrName = s.holder()
                    .map(h -> Component.m_237115_(h.m_22087_()))
                    .orElse(Component.m_237113_(s.attribute().toString()));
        }
        double v = s.amount();
        // Non-addition operations store fractions, so they are scaled to percent: an amount of
        // 0.15 becomes 15, while an ADDITION amount of 2 stays 2.
        if (s.operation() != AttributeModifier.Operation.ADDITION) {
            v *= 100.0;
        }
        // The sign picks both the key and the colour, and the number is printed as its absolute
        // value: -0.2 under a non-addition operation becomes "take" with 20, in red.
        String key = v >= 0 ? "plus" : "take";
        return Component.m_237110_("attribute.modifier." + key + "." + Attrs.id(s.operation()),
                        ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(Math.abs(v)), attrName)
                .m_130940_(v >= 0 ? ChatFormatting.BLUE : ChatFormatting.RED);
    }

    /** @return a special effect line. Values below 1 in magnitude are fractions and are shown
     * as percentages; larger values are shown as they are. */
    public static MutableComponent effect(String key, float value) {
        // The threshold checks the magnitude, but the scaled value keeps its sign: 0.25 shows as
        // 25, -0.5 as -50, and 3 stays 3. A value of exactly 1 shows as 1, not 100.
        String shown = ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(
                Math.abs(value) < 1 ? value * 100 : value);
        return Component.m_237110_("effect_desc.artificers_almanac." + key, shown)
                .m_130940_(ChatFormatting.DARK_AQUA);
    }

    /** Tooltip for a part; compact unless {@code detailed} is set. */
    public static void part(PartData p, List<Component> out, boolean detailed) {
        out.add(Component.m_237110_("artificers_almanac.tooltip.rarity_type",
                        p.rarity().displayName(), p.type().displayName())
                .m_130940_(ChatFormatting.GRAY));

        if (!detailed) {
            // Compact version: origin, school, top two stat lines, and a "more" hint.
            Component school = p.school().map(Schools::name).orElse(Component.m_237119_());
            out.add(Component.m_237110_("artificers_almanac.tooltip.origin_school", origin(p.origin()), school)
                    .m_130940_(ChatFormatting.DARK_GRAY));
            // Sorting uses the unscaled amounts, largest magnitude first, and each chosen stat is
            // scaled by the part's multiplier only when it is shown. For amounts 0.1, -0.5 and 2,
            // the lines shown are 2 and -0.5.
            double scale = p.multiplier();
            p.stats().stream()
                    .sorted(Comparator.comparingDouble((Stat s) -> -Math.abs(s.amount())))
                    .limit(2)
                    .forEach(s -> out.add(Component.m_237113_(" ").m_7220_(stat(s.scaled(scale), p.school()))));
            // The hint appears only when something was left out, so a part with exactly two stats
            // and no affixes, effects, contingency or imbued spell gets none.
            boolean more = !p.affixes().isEmpty() || p.contingency().isPresent()
                    || p.imbued().isPresent() || p.stats().size() > 2 || !p.effects().isEmpty();
            if (more) {
                out.add(Component.m_237115_("artificers_almanac.tooltip.more").m_130940_(ChatFormatting.DARK_GRAY));
            }
            return;
        }
        p.school().ifPresent(s ->
                out.add(Component.m_237110_("artificers_almanac.tooltip.school", Schools.name(s)).m_130940_(ChatFormatting.GRAY)));
        out.add(Component.m_237110_("artificers_almanac.tooltip.origin", origin(p.origin())).m_130940_(ChatFormatting.DARK_GRAY));

        // Every base stat is scaled by the multiplier here, while the affix stats below are
        // printed with their amounts as stored.
        double m = p.multiplier();
        for (Stat s : p.stats()) {
            out.add(Component.m_237113_(" ").m_7220_(stat(s.scaled(m), p.school())));
        }
        p.effects().forEach((k, v) -> out.add(Component.m_237113_(" ").m_7220_(effect(k, v.floatValue()))));
        // Each affix gets a heading coloured by whether it is cursed, followed by its own stats
        // and effects, indented one space deeper than the base lines.
        for (Affix a : p.affixes()) {
            out.add(a.name().m_130940_(a.cursed() ? ChatFormatting.DARK_RED : ChatFormatting.GOLD));
            for (Stat s : a.stats()) {
                out.add(Component.m_237113_("  ").m_7220_(stat(s, p.school())));
            }
            a.effects().forEach((k, v) -> out.add(Component.m_237113_("  ").m_7220_(effect(k, v.floatValue()))));
        }
        p.contingency().ifPresent(c -> contingency(c, out));
        // The imbued spell is shown by its display name followed by a space and its level, for
        // example a level-3 spell as its name then " 3".
        p.imbued().ifPresent(i -> out.add(
                Component.m_237110_("artificers_almanac.tooltip.imbued", SpellRegistry.getSpell(i.spell())
                        .getDisplayName(null).m_6881_().m_130946_(" " + i.level())).m_130940_(ChatFormatting.AQUA)));
        // Only core parts pass the list on to AtlasTooltips.imbueLimit and affinity, and those
        // calls come after every other line.
        if (p.type() == PartType.CORE) {
            AtlasTooltips.imbueLimit(p, out);
            AtlasTooltips.affinity(p.school(), out);
        }
    }

    /** Short tooltip for a whole assembly. */
    public static void staffShort(StaffParts staff, List<Component> out) {
        // The header names the assembly's highest rarity and its school, falling back to a
        // no-school key when the assembly has none.
        PartRarity top = ModularStaffItem.highestRarity(staff);
        Component school = staff.school().map(Schools::name)
                .orElse(Component.m_237115_("artificers_almanac.tooltip.no_school"));
        out.add(Component.m_237110_("artificers_almanac.tooltip.staff_head", top.displayName(), school)
                .m_130940_(ChatFormatting.GRAY));
        // Only the first entry of sets is shown, even when several are listed.
        if (!staff.sets().isEmpty()) {
            out.add(Component.m_237110_("artificers_almanac.tooltip.set", origin(staff.sets().get(0)))
                    .m_130940_(ChatFormatting.GREEN));
        }
        // Only the core part's imbued spell is listed, so an assembly with no core or with a core
        // that has no imbued spell adds nothing here.
        staff.get(PartType.CORE).flatMap(PartData::imbued).ifPresent(i ->
                out.add(Component.m_237110_("artificers_almanac.tooltip.imbued",
                                SpellRegistry.getSpell(i.spell()).getDisplayName(null).m_6881_().m_130946_(" " + i.level()))
                        .m_130940_(ChatFormatting.AQUA)));
        if (staff.cursedCount() > 0) {
            out.add(Component.m_237110_("artificers_almanac.tooltip.cursed", staff.cursedCount())
                    .m_130940_(ChatFormatting.DARK_RED));
        }
        // Unlike the compact part tooltip, this hint is added unconditionally.
        out.add(Component.m_237115_("artificers_almanac.tooltip.more").m_130940_(ChatFormatting.DARK_GRAY));
    }

    public static void contingency(Contingency c, List<Component> out) {
        AbstractSpell spell = SpellRegistry.getSpell(c.spell());
        // The translation key is built from the condition id's two parts joined by dots after
        // "contingency.", and the spell name is followed by a space and the contingency's level.
        out.add(Component.m_237110_("artificers_almanac.tooltip.contingency",
                        Component.m_237115_("contingency." + c.condition().m_135827_() + "." + c.condition().m_135815_()),
                        spell.getDisplayName(null).m_6881_().m_130946_(" " + c.level())).m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    public static void effects(Map<String, Float> effects, List<Component> out) {
        // Each entry is passed straight to effect, so the same percent rule for values below 1 in
        // magnitude applies here.
        effects.forEach((k, v) -> out.add(Component.m_237113_(" ").m_7220_(effect(k, v))));
    }

    /** Resolves an origin id to a display name: the mod's translation, then its mod name, then the raw id. */
    public static Component origin(String origin) {
        // A loaded mod whose id equals the origin supplies its display name; otherwise the origin
        // string itself becomes the fallback text shown when the origin key has no translation.
        String modName = ModList.get().getModContainerById(origin)
                .map(c -> c.getModInfo().getDisplayName()).orElse(origin);
        return Component.m_264568_("origin.artificers_almanac." + origin, modName);
    }

    /** An item's in-game name, or its id when the item is not registered. */
    public static Component itemName(ResourceLocation id) {
        // Ids with no registered item fall back to the id's string form instead of failing.
        return BuiltInRegistries.f_257033_.m_6612_(id)
                .map(Item::m_41466_)
                .orElse(Component.m_237113_(id.toString()));
    }
}
