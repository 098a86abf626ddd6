/*
 * Lists the categories a material can belong to, encoded by the codec as lowercase constant names
 * such as metal or unsorted.
 */
package dev.zendera.artificersalmanac.part;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * A material's category.
 */
public enum MaterialCategory implements StringRepresentable {
    METAL, GEM, WOOD, ORGANIC, STONE, MAGICAL, CORE, UNSORTED;

    public static final Codec<MaterialCategory> CODEC = StringRepresentable.m_216439_(MaterialCategory::values);

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
