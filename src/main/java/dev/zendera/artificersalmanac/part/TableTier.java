package dev.zendera.artificersalmanac.part;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.StringRepresentable;

/**
 * Table tiers: each caps the part rarity it accepts and unlocks pommels, cursed parts and sets.
 */
public enum TableTier implements StringRepresentable {
    /**
     * Order matters because atLeast compares ordinals. Reordering changes which tiers unlock
     * pommels and cursed parts.
     */
    APPRENTICE(PartRarity.UNCOMMON, ChatFormatting.GRAY),
    ADEPT(PartRarity.RARE, ChatFormatting.GREEN),
    MASTER(PartRarity.EPIC, ChatFormatting.LIGHT_PURPLE),
    ARCHMAGE(PartRarity.CATACLYSMIC, ChatFormatting.GOLD);

    /**
     * Serialized by the lowercase name from m_7912_, for example "master".
     */
    public static final Codec<TableTier> CODEC = StringRepresentable.m_216439_(TableTier::values);

    private final PartRarity maxRarity;
    private final ChatFormatting color;

    TableTier(PartRarity maxRarity, ChatFormatting color) {
        this.maxRarity = maxRarity;
        this.color = color;
    }

    public PartRarity maxRarity() {
        return maxRarity;
    }

    public boolean allowsPommel() {
        return atLeast(ADEPT);
    }

    public boolean allowsCursed() {
        return atLeast(MASTER);
    }

    public boolean allowsSets() {
        return this == ARCHMAGE;
    }

    /** Is this tier at or above {@code t}? The constants are ordered lowest first. */
    public boolean atLeast(TableTier t) {
        return ordinal() >= t.ordinal();
    }

    public static TableTier byId(int id) {
        // Out-of-range ids are clamped, so -1 gives APPRENTICE and 9 gives ARCHMAGE.
        return values()[Math.max(0, Math.min(values().length - 1, id))];
    }

    /** Can this table place {@code part}, given its rarity and curse? */
    public boolean accepts(PartData part) {
        // Cursed parts are rejected below MASTER whatever their rarity.
        if (part.cursed() && !allowsCursed()) return false;
        // Accepts the part only when this tier's max rarity is at least the part's rarity.
        return maxRarity.atLeast(part.rarity());
    }

    // Translated tier name in the tier's color.
    public MutableComponent displayName() {
        // Builds keys such as artificers_almanac.tier.adept.
        return Component.m_237115_("artificers_almanac.tier." + m_7912_())
                .m_130940_(color);
    }

    @Override
    public String m_7912_() {
        // Locale.ROOT keeps the lowercase name the same on every system locale.
        return name().toLowerCase(Locale.ROOT);
    }
}
