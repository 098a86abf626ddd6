package dev.zendera.artificersalmanac.glyph;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** What wakes a glyph up. */
public enum GlyphTrigger implements StringRepresentable {
    /** Fires when an entity steps onto the rune. */
    STEP,
    /** Fires on the off-to-on edge of a redstone signal. */
    REDSTONE,
    /** Fires on a fixed timer, aimed at the nearest matching entity in range. */
    TIMER;

    public static final Codec<GlyphTrigger> CODEC =
            StringRepresentable.m_216439_(GlyphTrigger::values);

    /**
     * Cycles in declared order and wraps from TIMER to STEP. Reordering the constants changes the
     * cycle.
     */
    public GlyphTrigger next() {
        return values()[(ordinal() + 1) % values().length];
    }

    @Override
    public String m_7912_() {
        // This name is what glyphs save and match on load. Renaming a constant makes saved glyphs
        // load as STEP.
        return name().toLowerCase(Locale.ROOT);
    }
}
