package dev.zendera.artificersalmanac.item;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** The modes an {@link UpgradeStoneItem} can be switched between. */
public enum UpgradeMode implements StringRepresentable {
    BIND,
    TEMPER,
    /** Drunk to clear mana sickness and arcane silence and cut overcast debt. */
    CLARITY,
    TONGS;

    public static final Codec<UpgradeMode> CODEC = StringRepresentable.m_216439_(UpgradeMode::values);

    /**
     * This cycles in declaration order and wraps from TONGS back to BIND, so reordering the
     * constants changes the cycle.
     */
    public UpgradeMode next() {
        return values()[(ordinal() + 1) % values().length];
    }

    /**
     * The lowercase name also forms the mode's translation keys in UpgradeStoneItem.
     */
    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
