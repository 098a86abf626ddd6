/*
 * Adapts Mojang Codecs to the Gson-based loot Serializer interface, so a loot condition type can
 * be defined by a MapCodec alone. Writing encodes the value to JSON and copies its top-level
 * fields into the target object, and reading parses the whole object back through the codec.
 */
package dev.zendera.artificersalmanac.port;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/** Codec-based helpers for loot serializers and condition types. */
public final class LootCodecs {
    private LootCodecs() {
    }

    /** A LootItemConditionType backed by a Codec instead of a serializer. */
    public static <T extends LootItemCondition> LootItemConditionType conditionType(MapCodec<T> codec) {
        // The MapCodec becomes a plain Codec so that its fields encode as a JSON object the
        // serializer can merge.
        return new LootItemConditionType(serializer(codec.codec()));
    }

    /** Wraps a Codec as a JSON {@link Serializer}. */
    @SuppressWarnings("deprecation")
    public static <T> Serializer<T> serializer(Codec<T> codec) {
        return new Serializer<>() {
            @Override
            public void m_6170_(JsonObject json, T value, JsonSerializationContext context) {
                // getOrThrow with false throws on any encode error instead of keeping a partial
                // result; the empty consumer adds nothing.
                JsonElement out = codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(false, e -> {
                });
                // The encoded value must be a JSON object, and each of its entries is added to
                // json, replacing any key of the same name.
                out.getAsJsonObject().entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
            }

            @Override
            public T m_7561_(JsonObject json, JsonDeserializationContext context) {
                return codec.parse(JsonOps.INSTANCE, json).getOrThrow(false, e -> {
                });
            }
        };
    }
}
