package dev.zendera.artificersalmanac.part;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.port.Attrs;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * One stat put on the staff: an attribute by id, with amount and operation. Resolved to the registered
 * attribute via {@link #holder()}.
 *
 * <p>{@link #SCHOOL_POWER} is a virtual attribute id for school-conditioned stats:
 * {@link dev.zendera.artificersalmanac.part.StaffStats} resolves it to the power attribute of the staff's
 * school, and drops the stat when there is none.
 */
public record Stat(ResourceLocation attribute, double amount, AttributeModifier.Operation operation) {

    /** Virtual stat attribute: routed to the school-specific power attribute of the staff's school. */
    public static final ResourceLocation SCHOOL_POWER = new ResourceLocation("artificers_almanac", "school_power");

    /**
     * Attribute and amount are required. A missing operation means MULTIPLY_BASE, not ADDITION.
     */
    public static final Codec<Stat> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.f_135803_.fieldOf("attribute").forGetter(Stat::attribute),
            Codec.DOUBLE.fieldOf("amount").forGetter(Stat::amount),
            Attrs.OPERATION_CODEC.optionalFieldOf("operation", AttributeModifier.Operation.MULTIPLY_BASE)
                    .forGetter(Stat::operation)
    ).apply(i, Stat::new));

    /** Copy with the amount multiplied by {@code mult}; attribute and operation unchanged. */
    public Stat scaled(double mult) {
        // Example: amount 0.2 scaled by 1.5 gives 0.3.
        return new Stat(attribute, amount * mult, operation);
    }

    public Optional<Attribute> holder() {
        // Empty when the id is not in the attribute registry. Callers skip such stats rather than
        // fail.
        return BuiltInRegistries.f_256951_.m_6612_(attribute);
    }
}
