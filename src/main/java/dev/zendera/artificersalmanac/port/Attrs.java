/*
 * Converts between attributes and their registry ids, and gives each modifier operation a
 * serialized name and a numeric id. OPERATION_CODEC reads and writes operations by those names
 * through the private Named enum.
 */
package dev.zendera.artificersalmanac.port;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class Attrs {
    private Attrs() {}

    /** Registry id of the attribute; empty for null. */
    public static Optional<ResourceLocation> id(Attribute attribute) {
        // A null attribute returns empty without touching the registry; ofNullable also gives
        // empty if the lookup itself returns null.
        return Optional.ofNullable(
            attribute == null ? null : BuiltInRegistries.f_256951_.m_7981_(attribute));
    }

    public static Optional<Attribute> byId(ResourceLocation id) {
        return BuiltInRegistries.f_256951_.m_6612_(id);
    }

    /** The operation's serialized name. */
    public static String name(AttributeModifier.Operation op) {
        // The switch expression covers all three operations with no default, so adding an
        // operation constant would fail to compile here instead of falling through.
        return switch (op) {
            case ADDITION -> "add_value";
            case MULTIPLY_BASE -> "add_multiplied_base";
            case MULTIPLY_TOTAL -> "add_multiplied_total";
        };
    }

    /** Numeric id of the operation. */
    public static int id(AttributeModifier.Operation op) {
        return op.m_22235_();
    }

    private enum Named implements net.minecraft.util.StringRepresentable {
        ADDITION(AttributeModifier.Operation.ADDITION),
        MULTIPLY_BASE(AttributeModifier.Operation.MULTIPLY_BASE),
        MULTIPLY_TOTAL(AttributeModifier.Operation.MULTIPLY_TOTAL);

        final AttributeModifier.Operation op;

        Named(AttributeModifier.Operation op) { this.op = op; }

        @Override
        public String m_7912_() { return Attrs.name(op); }
    }

    /**
     * The encoder indexes Named.values() by the operation's ordinal, so Named must declare its
     * constants in the Operation enum's order; e.g. MULTIPLY_BASE (ordinal 1) maps to
     * Named.MULTIPLY_BASE and is written as "add_multiplied_base".
     */
    public static final com.mojang.serialization.Codec<AttributeModifier.Operation> OPERATION_CODEC =
        net.minecraft.util.StringRepresentable.m_216439_(Named::values)
            .xmap(n -> n.op, op -> Named.values()[op.ordinal()]);
}
