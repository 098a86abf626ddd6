package dev.zendera.artificersalmanac.part;

import dev.zendera.artificersalmanac.ArtificersAlmanac;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves iron's spell schools to their magic-power / magic-resistance attributes.
 *
 * <p>The attributes are read from {@link SchoolType}'s fields via reflection and cached per school.
 */
public final class Schools {

	private Schools() {
	}

	@Nullable
	public static SchoolType get(ResourceLocation id) {
		return SchoolRegistry.REGISTRY.get().getValue(id);
	}

	/** Display name of a school (falls back to the raw id path). */
	public static Component name(ResourceLocation id) {
		SchoolType s = get(id);
		return s != null ? s.getDisplayName() : Component.m_237113_(id.m_135815_());
	}

	/**
	 * Empty results are cached too, so a missing school or failed reflection is not retried for
	 * that id.
	 */
	private static final Map<ResourceLocation, Optional<Attribute>> POWER = new HashMap<>();
	@Nullable
	private static Field powerField;

	public static Optional<Attribute> powerAttribute(ResourceLocation school) {
		return POWER.computeIfAbsent(school, id -> {
			SchoolType s = get(id);
			if (s == null) return Optional.empty();
			try {
				// The Field is looked up once and reused for every school.
				if (powerField == null) {
					powerField = SchoolType.class.getDeclaredField("powerAttribute");
					powerField.setAccessible(true);
				}
				return Optional.ofNullable(unwrap(powerField.get(s)));
			} catch (ReflectiveOperationException e) {
				ArtificersAlmanac.LOG.warn("Cannot read power attribute of school {}", id, e);
				return Optional.empty();
			}
		});
	}

	/** Unwraps a field value that may be a supplier; {@code null} if it is not an attribute. */
	private static Attribute unwrap(Object value) {
		// The field may hold the attribute directly or a supplier of it; any other value gives
		// null.
		if (value instanceof Supplier<?> supplier) value = supplier.get();
		return value instanceof Attribute a ? a : null;
	}

	private static final Map<ResourceLocation, Optional<Attribute>> RESIST = new HashMap<>();
	@Nullable
	private static Field resistField;

	public static Optional<Attribute> resistAttribute(ResourceLocation school) {
		return RESIST.computeIfAbsent(school, id -> {
			SchoolType s = get(id);
			if (s == null) return Optional.empty();
			try {
				if (resistField == null) {
					resistField = SchoolType.class.getDeclaredField("resistanceAttribute");
					resistField.setAccessible(true);
				}
				return Optional.ofNullable(unwrap(resistField.get(s)));
			} catch (ReflectiveOperationException e) {
				ArtificersAlmanac.LOG.warn("Cannot read resistance attribute of school {}", id, e);
				return Optional.empty();
			}
		});
	}

	/** All registered magic-power attributes. */
	public static List<Attribute> allPowerAttributes() {
		List<Attribute> out = new ArrayList<>();
		for (SchoolType s : SchoolRegistry.REGISTRY.get().getValues()) {
			// Schools without a readable power attribute are skipped.
			powerAttribute(s.getId()).ifPresent(out::add);
		}
		return out;
	}

	/** The school whose magic-power attribute this is, if any. */
	public static Optional<ResourceLocation> schoolOfPower(Attribute attribute) {
		// Scans every school on each call and matches the attribute by identity; the first match
		// wins.
		for (SchoolType s : SchoolRegistry.REGISTRY.get().getValues()) {
			Optional<Attribute> p = powerAttribute(s.getId());
			if (p.isPresent() && p.get() == attribute) return Optional.of(s.getId());
		}
		return Optional.empty();
	}
}
