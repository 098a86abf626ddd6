package dev.zendera.artificersalmanac.mechanic;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Attributes a projectile to the spell that spawned it, so later systems (Siphon) can absorb it.
 *
 * <p>Three sources, tried in order: the owner's <em>last cast</em> (if at most 40 ticks old), the owner's
 * <em>casting spell</em>, then <em>type inference</em> (same entity type ⇒ same spell).
 * Stamps a spell id + level into the entity's persistent data.
 */
public final class SpellTracker {
    /**
     * This is the key for the compound in the entity's persistent data. of() reads the same key,
     * so both must change together.
     */
    private static final String KEY = "artificers_almanac:spell";

    /** The last cast of each caster. */
    private static final Map<UUID, Cast> LAST = new HashMap<>();
    /**
     * Entity type → the fresh cast that last tagged it, used when no other source names the spell.
     */
    private static final Map<EntityType<?>, Cast> BY_TYPE = new HashMap<>();

    /** A spell as cast. {@code time} is the game time of the cast, or 0 when read back from an entity. */
    public record Cast(String spell, int level, long time) {
    }

    private SpellTracker() {
    }

    @SubscribeEvent
    public static void onCast(SpellOnCastEvent e) {
        // Client-side casts are not recorded.
        if (e.getEntity().m_9236_().f_46443_)
            return;
        LAST.put(e.getEntity().m_20148_(),
                new Cast(e.getSpellId(), e.getSpellLevel(), e.getEntity().m_9236_().m_46467_()));
    }

    /**
     * HIGHEST priority stamps the tag before lower-priority join handlers, such as Siphon.onAoe,
     * read it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onJoin(EntityJoinLevelEvent e) {
        if (e.getLevel().f_46443_ || !(e.getEntity() instanceof Projectile proj))
            return;
        // Projectiles without a living owner are never tagged.
        if (!(proj.m_19749_() instanceof LivingEntity owner))
            return;
        Cast cast = null;
        Cast last = LAST.get(owner.m_20148_());
        // The window is 40 ticks inclusive. A cast at tick 1000 tags projectiles through tick 1040
        // but not at 1041.
        if (last != null && e.getLevel().m_46467_() - last.time <= 40L)
            cast = last;
        if (cast == null) {
            // Falls back to the spell the owner is still casting, when there is one.
            SpellData data = MagicData.getPlayerMagicData(owner).getCastingSpell();
            if (data != null && data.getSpell() != SpellRegistry.none())
                cast = new Cast(data.getSpell().getSpellId(), data.getLevel(), e.getLevel().m_46467_());
        }
        if (cast == null)
            cast = BY_TYPE.get(proj.m_6095_());
        if (cast == null)
            return;
        // only a fresh cast re-tags the type
        if (last == cast)
            BY_TYPE.put(proj.m_6095_(), cast);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", cast.spell);
        tag.m_128405_("level", cast.level);
        // Any earlier tag under KEY is replaced.
        proj.getPersistentData().m_128365_(KEY, tag);
    }

    /** The recorded spell of a projectile/AoE entity. */
    public static Optional<Cast> of(Entity e) {
        CompoundTag tag = e.getPersistentData().m_128469_(KEY);
        // A missing key reads as an empty compound, which means untracked.
        if (tag.m_128456_())
            return Optional.empty();
        return Optional
                .of(new Cast(tag.m_128461_("id"), Math.max(1, tag.m_128451_("level")), 0)); // level is at least 1
    }

    /** The registry id of the entity's type. */
    public static ResourceLocation typeId(Entity e) {
        return BuiltInRegistries.f_256780_.m_7981_(e.m_6095_());
    }
}
