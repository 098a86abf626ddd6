/*
 * Enumerates the staff part slots; each slot is serialized by its lowercase name, and that name
 * also forms its translation key.
 */
package dev.zendera.artificersalmanac.part;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.StringRepresentable;

/** The four slots of a modular staff. */
public enum PartType implements StringRepresentable {
	CORE, CRYSTAL, SHAFT, POMMEL;

	public static final EnumCodec<PartType> CODEC = StringRepresentable.m_216439_(PartType::values);

	public MutableComponent displayName() {
		// For example, CORE resolves to the key artificers_almanac.part.core.
		return Component.m_237115_("artificers_almanac.part." + m_7912_());
	}

	@Override
	public String m_7912_() {
		return name().toLowerCase(Locale.ROOT);
	}
}
