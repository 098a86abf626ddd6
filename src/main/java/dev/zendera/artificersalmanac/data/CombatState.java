package dev.zendera.artificersalmanac.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Combat state kept on the player: debt, silenced schools and contingency cooldowns.
 */
public final class CombatState {
	/**
	 * Every field is optional, so a missing one decodes as 0 debt and no entries.
	 */
	public static final Codec<CombatState> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.FLOAT.optionalFieldOf("debt", 0F).forGetter(c -> c.debt),
			Codec.unboundedMap(ResourceLocation.f_135803_, Codec.LONG).optionalFieldOf("silenced", Map.of()).forGetter(c -> c.silenced),
			Codec.unboundedMap(Codec.STRING, Codec.LONG).optionalFieldOf("contingency", Map.of()).forGetter(c -> c.contingency)
	).apply(i, (debt, silenced, contingency) -> new CombatState(debt, silenced, contingency)));

	public float debt;
	/** School -> game tick the silence ends. {@link #ALL} silences everything at once. */
	public final Map<ResourceLocation, Long> silenced;
	/** Contingency cooldowns: key -> game tick. */
	public final Map<String, Long> contingency;

	public CombatState() {
		this(0F, Map.of(), Map.of());
	}

	/**
	 * Copies into HashMaps because the defaults and decoded maps may be immutable.
	 */
	private CombatState(float debt, Map<ResourceLocation, Long> silenced, Map<String, Long> contingency) {
		this.debt = debt;
		this.silenced = new HashMap<>(silenced);
		this.contingency = new HashMap<>(contingency);
	}

	/** The silence key that blocks every school. */
	public static final ResourceLocation ALL = new ResourceLocation("artificers_almanac", "all");

	/** Whether a cast from {@code school} is locked out this tick. */
	public boolean isSilenced(ResourceLocation school, long now) {
		return silenced.getOrDefault(school, 0L) > now || silenced.getOrDefault(ALL, 0L) > now;
	}
}
