/*
 * Lets an advancement trigger describe its conditions with a DFU codec. register assigns the id
 * and registers the trigger, m_7214_ removes "player" from the criterion JSON and parses the rest
 * into the inner record, and Wrapped carries that record for matching and writes it back out.
 * triggerIf gives subclasses only the inner record, so their predicates never see the wrapper.
 */
package dev.zendera.artificersalmanac.port;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Criterion trigger base whose inner conditions are read and written by a
 * codec. Each instance serializes as its inner conditions spliced flat next
 * to "player"; triggerIf predicates only see the inner record.
 */
public abstract class CodecTrigger<I extends CodecTrigger.SimpleInstance>
        extends SimpleCriterionTrigger<CodecTrigger.Wrapped<I>> {
    /**
     * Stays null until register runs; each Wrapped built in m_7214_ copies whatever value it holds
     * at that moment.
     */
    private ResourceLocation id;

    /** Marker for the inner condition records. */
    public interface SimpleInstance {}

    public abstract Codec<I> codec();

    public static <T extends CodecTrigger<?>> T register(String namespace,
                                                         String name, T trigger) {
        ((CodecTrigger<?>) trigger).id = new ResourceLocation(namespace, name);
        // The id is assigned before the trigger is passed on, so m_7295_ already returns it during
        // registration.
        return CriteriaTriggers.m_10595_(trigger);
    }

    @Override
    public ResourceLocation m_7295_() {
        return id;
    }

    @Override
    protected Wrapped<I> m_7214_(JsonObject json, ContextAwarePredicate player,
                                 DeserializationContext context) {
        // Works on a deep copy so removing "player" leaves the caller's JSON intact; the inner
        // codec then sees only its own fields.
        JsonObject conditions = json.deepCopy();
        conditions.remove("player");
        // A parse failure throws, and the error consumer does nothing, so the exception is the
        // only report of the bad criterion.
        I inner = codec().parse(JsonOps.INSTANCE, conditions)
            .getOrThrow(false, message -> {});
        return new Wrapped<>(id, player, inner, codec());
    }

    protected void triggerIf(ServerPlayer player, Predicate<I> test) {
        // The predicate receives wrapped.inner, so each subclass tests against its own record
        // type.
        super.m_66234_(player, wrapped -> test.test(wrapped.inner));
    }

    /** Carries the parsed inner conditions alongside the player. */
    public static final class Wrapped<I> extends AbstractCriterionTriggerInstance {
        private final I inner;
        private final Codec<I> codec;

        Wrapped(ResourceLocation id, ContextAwarePredicate player, I inner,
                Codec<I> codec) {
            super(id, player);
            this.inner = inner;
            this.codec = codec;
        }

        public I inner() {
            return inner;
        }

        @Override
        public JsonObject m_7683_(SerializationContext context) {
            // Starts from the base class's JSON; the inner fields are then added at the same level
            // instead of being nested.
            JsonObject json = super.m_7683_(context);
            Optional<JsonElement> own = codec.encodeStart(JsonOps.INSTANCE, inner).result();
            own.filter(JsonElement::isJsonObject).ifPresent(element ->
                element.getAsJsonObject().entrySet().forEach(entry -> {
                    // Inner keys named "player" are skipped so they cannot overwrite the base
                    // entry; if encoding fails or gives a non-object, the base JSON is returned
                    // unchanged.
                    if (!entry.getKey().equals("player")) {
                        json.add(entry.getKey(), entry.getValue());
                    }
                }));
            return json;
        }
    }

    /** Placeholder player codec: always decodes to the match-any predicate
        and encodes as JSON null. */
    public static final Codec<ContextAwarePredicate> PLAYER = Codec.PASSTHROUGH.xmap(
        d -> ContextAwarePredicate.f_285567_,
        p -> new Dynamic<>(JsonOps.INSTANCE, JsonNull.INSTANCE));
}
