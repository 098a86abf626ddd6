package dev.zendera.artificersalmanac.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * The state of a cache: whether it has been rolled, and which school and seal it carries.
 */
public record CacheState(
		boolean rolled,
		Optional<ResourceLocation> school,
		Optional<ResourceLocation> seal
) {
	/**
	 * Not rolled, with neither a school nor a seal.
	 */
	public static final CacheState NONE = new CacheState(false, Optional.empty(), Optional.empty());

	/**
	 * "rolled" is required. school and seal are left out of the data when empty.
	 */
	public static final Codec<CacheState> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.BOOL.fieldOf("rolled").forGetter(CacheState::rolled),
			ResourceLocation.f_135803_.optionalFieldOf("school").forGetter(CacheState::school),
			ResourceLocation.f_135803_.optionalFieldOf("seal").forGetter(CacheState::seal)
	).apply(i, CacheState::new));

	/** Whether a school is set. */
	public boolean sealed() {
		return school.isPresent();
	}
}
