package dev.zendera.artificersalmanac.part;

import dev.zendera.artificersalmanac.config.AlmanacConfig;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/**
 * Part rarity. The first five mirror Iron's Spellbooks' {@link SpellRarity}.
 * {@link #MYTHIC} and {@link #CATACLYSMIC} are custom top tiers above legendary.
 */
public enum PartRarity implements StringRepresentable {

	/**
	 * Arguments are irons rarity, stat multiplier, affix slots, dust, own colour. Declaration
	 * order is the rank order: next() and atLeast() use ordinal, so inserting a tier shifts every
	 * tier above it.
	 */
	COMMON(SpellRarity.COMMON, 1.0, 0, 1, null),
	UNCOMMON(SpellRarity.UNCOMMON, 1.25, 1, 2, null),
	RARE(SpellRarity.RARE, 1.5, 1, 4, null),
	EPIC(SpellRarity.EPIC, 1.85, 2, 7, null),
	LEGENDARY(SpellRarity.LEGENDARY, 2.25, 3, 12, null),
	MYTHIC(null, 2.6, 3, 16, ChatFormatting.RED),
	CATACLYSMIC(null, 3.0, 3, 20, ChatFormatting.DARK_RED);

	/**
	 * Serializes by the lowercase names from m_7912_, so renaming a constant changes the stored
	 * form.
	 */
	public static final EnumCodec<PartRarity> CODEC = StringRepresentable.m_216439_(PartRarity::values);

	@Nullable
	private final SpellRarity irons;
	@Nullable
	private final ChatFormatting own;
	private final double statMultiplier;
	private final int affixSlots;
	private final int dust;

	PartRarity(@Nullable SpellRarity irons, double statMultiplier, int affixSlots, int dust, @Nullable ChatFormatting own) {
		this.irons = irons;
		this.statMultiplier = statMultiplier;
		this.affixSlots = affixSlots;
		this.dust = dust;
		this.own = own;
	}

	public double statMultiplier() {
		// The enum's own multiplier is passed to AlmanacConfig.atRarity together with the
		// per-rarity config entry.
		return AlmanacConfig.atRarity(AlmanacConfig.RARITY_STATS, this, statMultiplier);
	}

	public int affixSlots() {
		// The config value is a double and is rounded to the nearest whole slot count, so 2.5
		// becomes 3.
		return (int) Math.round(AlmanacConfig.atRarity(AlmanacConfig.RARITY_AFFIXES, this, affixSlots));
	}

	public int dust() {
		return (int) Math.round(AlmanacConfig.atRarity(AlmanacConfig.RARITY_DUST, this, dust));
	}

	/** The next rarity up, or {@code null} if already cataclysmic. */
	@Nullable
	public PartRarity next() {
		// For example, LEGENDARY gives MYTHIC and CATACLYSMIC gives null.
		return ordinal() + 1 < values().length ? values()[ordinal() + 1] : null;
	}

	/** True if this rarity meets or exceeds {@code other}. */
	public boolean atLeast(PartRarity other) {
		return ordinal() >= other.ordinal();
	}

	/** The underlying irons rarity, for the tiers irons knows about; {@code null} for Mythic+. */
	@Nullable
	public SpellRarity irons() {
		return irons;
	}

	/** Colour that should paint this rarity's nameplate. */
	public ChatFormatting color() {
		// Tiers known to irons use irons' colour; own is only reached for Mythic and Cataclysmic,
		// with white if neither is set.
		if (irons != null) return irons.getChatFormatting();
		return own != null ? own : ChatFormatting.WHITE;
	}

	/** Localized name, coloured per {@link #color()}. */
	public MutableComponent displayName() {
		// The key is the lowercase name, e.g. "artificers_almanac.rarity.mythic".
		return Component.m_237115_("artificers_almanac.rarity." + m_7912_()).m_130940_(color());
	}

	/** Maps an irons {@link SpellRarity} onto the matching almanac rarity. */
	public static PartRarity fromIrons(SpellRarity rarity) {
		for (PartRarity r : values()) {
			// Identity match on irons; a null argument matches MYTHIC, the first tier without an
			// irons rarity.
			if (r.irons == rarity) return r;
		}
		// Any unmatched irons rarity maps to common.
		return COMMON;
	}

	/** The old index (0=common .. 5=cataclysmic), from before {@link #MYTHIC} existed. */
	public int legacyIndex() {
		// Mythic and legendary both map to 4, so fromLegacy(MYTHIC.legacyIndex()) gives LEGENDARY.
		return switch (this) {
			case COMMON -> 0;
			case UNCOMMON -> 1;
			case RARE -> 2;
			case EPIC -> 3;
			case LEGENDARY -> 4;
			// Mythic shares legendary's old index.
			case MYTHIC -> 4;
			case CATACLYSMIC -> 5;
		};
	}

	/** Inverse of {@link #legacyIndex()}; indices above the known range become cataclysmic. */
	public static PartRarity fromLegacy(int index) {
		// Clamped to 0..5: -1 gives COMMON and 9 gives CATACLYSMIC. This never yields MYTHIC.
		return switch (Math.max(0, Math.min(5, index))) {
			case 0 -> COMMON;
			case 1 -> UNCOMMON;
			case 2 -> RARE;
			case 3 -> EPIC;
			case 4 -> LEGENDARY;
			default -> CATACLYSMIC;
		};
	}

	@Override
	public String m_7912_() {
		// Locale.ROOT keeps the lowercase name the same in every locale.
		return name().toLowerCase(Locale.ROOT);
	}
}
