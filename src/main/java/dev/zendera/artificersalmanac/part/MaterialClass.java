/*
 * Lists material classes, stored through a string-keyed codec as lowercase constant names such as
 * pure or relic.
 */
package dev.zendera.artificersalmanac.part;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** A material's class. */
public enum MaterialClass implements StringRepresentable {
    PURE, ALLOY, SCHOOL, RELIC;

    public static final Codec<MaterialClass> CODEC = StringRepresentable.m_216439_(MaterialClass::values);

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
