package dev.zendera.artificersalmanac.port;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Maps a {@link ResourceLocation} id to a deterministic {@link AttributeModifier} UUID,
 * which is used as the modifier's key in the {@link AttributeInstance}.
 */
public final class Mods {
    private Mods() {
    }

    /**
     * Name-based and deterministic, so the same id always gives the same UUID on every run and
     * side. Changing the prefix changes every UUID and orphans modifiers already stored under the
     * old ones.
     */
    public static UUID uuid(ResourceLocation id) {
        return UUID.nameUUIDFromBytes(("spell_atlas_modifier:" + id).getBytes(StandardCharsets.UTF_8));
    }

    /** Builds a modifier with the given id. */
    public static AttributeModifier of(ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        return new AttributeModifier(uuid(id), id.toString(), amount, operation);
    }

    /** Best-effort reverse lookup of an id from a modifier's stored name, falling back to a uuid-derived id. */
    public static ResourceLocation id(AttributeModifier modifier) {
        ResourceLocation id = ResourceLocation.m_135820_(modifier.m_22214_());
        // A name without ':' is rejected even if it parses, so that only namespaced names map back
        // to an id. Otherwise the id is "minecraft:uuid/" plus the UUID string.
        return id != null && modifier.m_22214_().contains(":") ? id : new ResourceLocation("minecraft", "uuid/" + modifier.m_22209_());
    }

    /**
     * Looks the modifier up by the derived UUID. has() treats a null result as absent.
     */
    public static AttributeModifier get(AttributeInstance instance, ResourceLocation id) {
        return instance.m_22111_(uuid(id));
    }

    public static boolean has(AttributeInstance instance, ResourceLocation id) {
        return instance.m_22111_(uuid(id)) != null;
    }

    /** Removes the modifier with the given id. */
    public static void remove(AttributeInstance instance, ResourceLocation id) {
        instance.m_22120_(uuid(id));
    }

    /** Adds a transient modifier, replacing any existing modifier with the same id. */
    public static void addOrUpdateTransient(AttributeInstance instance, AttributeModifier modifier) {
        // Removes first so the add never meets an existing modifier with the same UUID.
        instance.m_22120_(modifier.m_22209_());
        instance.m_22118_(modifier);
    }

    /** Adds a permanent modifier, replacing any existing modifier with the same id. */
    public static void addOrReplacePermanent(AttributeInstance instance, AttributeModifier modifier) {
        instance.m_22120_(modifier.m_22209_());
        instance.m_22125_(modifier);
    }

    /**
     * Also removes first, so like addOrReplacePermanent it replaces any existing modifier.
     */
    public static void addPermanent(AttributeInstance instance, AttributeModifier modifier) {
        instance.m_22120_(modifier.m_22209_());
        instance.m_22125_(modifier);
    }
}
