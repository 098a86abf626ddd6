/*
 * Gives infusion all of its tuning numbers by reading AlmanacConfig on every call without keeping
 * a copy, so each caller sees the current config value. LEVELS is the one fixed value, and the
 * ritual and tooltip code use it as the resonance cap.
 */
package dev.zendera.artificersalmanac.infusion;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.part.PartRarity;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Every number infusion responds to, read from the config on each call.
 */
public final class InfusionRules {

	/** Highest resonance level. */
	public static final int LEVELS = 5;

	private InfusionRules() {
	}

	private static double read(ForgeConfigSpec.DoubleValue v) {
		return AlmanacConfig.get(v);
	}

	public static int staffCapacity(PartRarity rarity) {
		// The value for the given rarity is rounded to a whole charge capacity, with 200 passed as
		// the fallback argument.
		return (int)Math.round(AlmanacConfig.atRarity(AlmanacConfig.STAFF_CAPACITY, rarity, 200));
	}
	public static int armorCapacity() {
		return AlmanacConfig.get(AlmanacConfig.ARMOR_CAPACITY);
	}
	public static int toolCapacity() {
		return AlmanacConfig.get(AlmanacConfig.TOOL_CAPACITY);
	}

	/** Fraction of a cast's mana cost that is drained from the staff's charge. */
	public static double staffDrain() {
		return read(AlmanacConfig.STAFF_DRAIN);
	}

	public static double neutralCost() {
		return read(AlmanacConfig.NEUTRAL_COST);
	}
	public static double neutralPower() {
		return read(AlmanacConfig.NEUTRAL_POWER);
	}
	public static double aspectPower() {
		return read(AlmanacConfig.ASPECT_POWER);
	}
	public static double aspectCost() {
		return read(AlmanacConfig.ASPECT_COST);
	}
	public static double armorMana() {
		return read(AlmanacConfig.ARMOR_MANA);
	}
	public static double toolCost() {
		return read(AlmanacConfig.TOOL_COST);
	}
	public static double toolSpeed() {
		return read(AlmanacConfig.TOOL_SPEED);
	}

	/** XP required to reach a resonance level. */
	public static int xpFor(int level) {
		// The list is indexed from zero, so level 1 reads index 0, with 1000 passed as the
		// fallback argument.
		return AlmanacConfig.atInt(AlmanacConfig.RESONANCE_XP, level - 1, 1000);
	}

	public static double resStaffPower() {
		return read(AlmanacConfig.RES_STAFF_POWER);
	}
	public static double resStaffMana() {
		return read(AlmanacConfig.RES_STAFF_MANA);
	}
	public static double resArmor() {
		return read(AlmanacConfig.RES_ARMOR);
	}
	public static double resAbility() {
		return read(AlmanacConfig.RES_ABILITY);
	}
	public static double resTool() {
		return read(AlmanacConfig.RES_TOOL);
	}

}
