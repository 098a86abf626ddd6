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

	private static double d(ForgeConfigSpec.DoubleValue v) {
		return AlmanacConfig.get(v);
	}

	public static int staffCapacity(PartRarity rarity) {
		// A rarity with no entry defaults to 200, rounded to an int.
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
		// At 0.1, a 50-mana cast drains 5. onCast always drains at least 1.
		return d(AlmanacConfig.STAFF_DRAIN);
	}

	public static double neutralCost() {
		return d(AlmanacConfig.NEUTRAL_COST);
	}
	public static double neutralPower() {
		return d(AlmanacConfig.NEUTRAL_POWER);
	}
	public static double aspectPower() {
		return d(AlmanacConfig.ASPECT_POWER);
	}
	public static double aspectCost() {
		return d(AlmanacConfig.ASPECT_COST);
	}
	public static double armorMana() {
		return d(AlmanacConfig.ARMOR_MANA);
	}
	public static double toolCost() {
		return d(AlmanacConfig.TOOL_COST);
	}
	public static double toolSpeed() {
		return d(AlmanacConfig.TOOL_SPEED);
	}

	/** XP required to reach a resonance level. */
	public static int xpFor(int level) {
		// Level n reads entry n-1, and a missing entry means 1000.
		return AlmanacConfig.atInt(AlmanacConfig.RESONANCE_XP, level - 1, 1000);
	}

	public static double resStaffPower() {
		return d(AlmanacConfig.RES_STAFF_POWER);
	}
	public static double resStaffMana() {
		return d(AlmanacConfig.RES_STAFF_MANA);
	}
	public static double resArmor() {
		return d(AlmanacConfig.RES_ARMOR);
	}
	public static double resAbility() {
		return d(AlmanacConfig.RES_ABILITY);
	}
	public static double resTool() {
		return d(AlmanacConfig.RES_TOOL);
	}

}
