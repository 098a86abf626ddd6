/*
 * Names six affix families, each tied to a chat color, and encodes them by their lowercased
 * constant name through a string-keyed codec.
 */
package dev.zendera.artificersalmanac.part;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

/**
 * A theme-family of affixes, each with its display color.
 */
public enum AffixFamily implements StringRepresentable {
    POWER(ChatFormatting.GOLD),
    WARD(ChatFormatting.AQUA),
    MANA(ChatFormatting.BLUE),
    TEMPO(ChatFormatting.GREEN),
    UTILITY(ChatFormatting.WHITE),
    CURSE(ChatFormatting.DARK_RED);

    public static final Codec<AffixFamily> CODEC = StringRepresentable.m_216439_(AffixFamily::values);

    private final ChatFormatting color;

    AffixFamily(ChatFormatting color) {
        this.color = color;
    }

    public ChatFormatting color() {
        return color;
    }

    /**
     * The encoded form is the constant name in lowercase, so POWER is stored as power; renaming a
     * constant changes the stored text.
     */
    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
