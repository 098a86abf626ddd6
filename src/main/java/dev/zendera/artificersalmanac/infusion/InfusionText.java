package dev.zendera.artificersalmanac.infusion;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The tooltip lines an infused item shows.
 */
public final class InfusionText {

	/**
	 * Index 0 is empty so level 0 shows no numeral.
	 */
	private static final String[] ROMAN = {"", "I", "II", "III", "IV", "V"};

	private InfusionText() {
	}

	public static String roman(int level) {
		// Levels outside 0 to 5 print as digits, so 6 shows as "6".
		return level >= 0 && level < ROMAN.length ? ROMAN[level] : String.valueOf(level);
	}

	public static MutableComponent aspectName(InfusionData data) {
		if (data.neutral()) {
			return Component.m_237115_("artificers_almanac.infusion.neutral");
		}
		ResourceLocation id = ResourceLocation.m_135820_(data.aspect());
		SchoolType school = id == null ? null : SchoolRegistry.REGISTRY.get().getValue(id);
		// An aspect that doesn't parse or isn't registered shows as its raw string.
		return school == null ? Component.m_237113_(data.aspect()) : school.getDisplayName().m_6881_();
	}

	/**
	 * The aspect school's display colour, or a default colour for neutral and unknown aspects.
	 */
	public static int aspectColour(InfusionData data) {
		if (!data.neutral()) {
			ResourceLocation id = ResourceLocation.m_135820_(data.aspect());
			SchoolType school = id == null ? null : SchoolRegistry.REGISTRY.get().getValue(id);
			// A school whose name style has no colour falls back to the default.
			if (school != null && school.getDisplayName().m_7383_().m_131135_() != null) {
				return school.getDisplayName().m_7383_().m_131135_().m_131265_();
			}
		}
		return 0x5FD8FF;
	}

	public static void append(ItemStack stack, List<Component> tip) {
		if (!Infusion.infusable(stack) || !Infusion.enabled()) {
			return;
		}
		InfusionData data = Infusion.get(stack);
		// Items that were never infused add no lines.
		if (data.equals(InfusionData.NONE)) {
			return;
		}

		// The resonance numeral is also appended to the name line.
		if (data.resonance() > 0 && !tip.isEmpty()) {
			tip.set(0, tip.get(0).m_6881_().m_7220_(Component.m_237113_(" \u2726" + roman(data.resonance())).m_130940_(ChatFormatting.LIGHT_PURPLE)));
		}

		int max = Infusion.capacity(stack);
		if (data.charge() > 0) {
			// The bar has ten squares, and max is clamped to 1 so the division is never by zero. A
			// charge of 150 of 200 gives 7.5, which rounds to 8 filled; a charge above max fills all ten.
			int filled = Math.min(10, Math.round(10F * data.charge() / Math.max(1, max)));
			MutableComponent bar = Component.m_237113_("\u25a0".repeat(filled)).m_130938_(s -> s.m_178520_(aspectColour(data)))
				.m_7220_(Component.m_237113_("\u25a0".repeat(10 - filled)).m_130940_(ChatFormatting.DARK_GRAY));
			tip.add(Component.m_237110_("artificers_almanac.infusion.tooltip.charge", bar, data.charge(), max, aspectName(data)).m_130940_(ChatFormatting.GRAY));
		} else {
			tip.add(Component.m_237115_("artificers_almanac.infusion.tooltip.empty").m_130940_(ChatFormatting.DARK_GRAY));
		}

		if (data.resonance() > 0 || data.xp() > 0) {
			// At the top level "max" replaces the next XP requirement.
			String progress = data.resonance() < InfusionRules.LEVELS
				? data.xp() + " / " + InfusionRules.xpFor(data.resonance() + 1)
				: "max";
			tip.add(Component.m_237110_("artificers_almanac.infusion.tooltip.resonance", roman(data.resonance()), progress)
				.m_130940_(ChatFormatting.LIGHT_PURPLE));
		}
	}

}
