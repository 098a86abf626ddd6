/*
 * Maps the book's chapter numbers onto the four paths it leads a reader through, and builds each
 * path's translatable label.
 */
package dev.zendera.artificersalmanac.data;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The order the book leads you through itself.
 */
public enum AlmanacPath {
	SMITHING,
	MANA,
	SEALS,
	GEAR;

	/**
	 * Chapters 1 and 2 give SMITHING, 3 SEALS and 4 GEAR. Every other int, including 0, negatives
	 * and 5 or more, falls to MANA.
	 */
	public static AlmanacPath ofChapter(int chapter) {
		return switch (chapter) {
			case 1, 2 -> SMITHING;
			case 3 -> SEALS;
			case 4 -> GEAR;
			default -> MANA;
		};
	}

	public MutableComponent label() {
		return Component.m_237115_("artificers_almanac.path." + name().toLowerCase(Locale.ROOT));
	}
}
