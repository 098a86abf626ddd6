/*
 * Connects spell casts, block breaks and container right-clicks to the seal and sealed-cache
 * mechanics on the server. Right-clicking a container that still has a loot table rolls its cache
 * state once. A sealed cache refuses to open and is remembered per player in LAST_CACHE. A later
 * cast by that player first reaches the seals in range when seals are enabled, then is tried
 * against that cache: the cache's school clears the seal and grants rewards, and any other school
 * triggers SealRules.punish. Break events protect runic bricks near seals and sealed caches from
 * non-creative players, and the pre-cast hook cancels casts of silenced schools.
 */
package dev.zendera.artificersalmanac.seal;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.CacheState;
import dev.zendera.artificersalmanac.data.CombatState;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModBlocks;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Hooks the seal/cache mechanics into cast, interact and block-break events. */
public final class SealEvents {
    private SealEvents() {}

    /** Arcane Silence: block casting a silenced school before it resolves. */
    @SubscribeEvent
    public static void onPreCast(SpellPreCastEvent event) {
        // Only server players are checked, so casts by other entities are never blocked by
        // silence.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CombatState combat = Attachments.get(player, ModAttachments.COMBAT);
        // SealRules.silence stores the expiry as game time plus duration, so the current game time
        // is passed in for the comparison.
        if (combat.isSilenced(event.getSchoolType().getId(), player.m_9236_().m_46467_())) {
            event.setCanceled(true);
            player.m_5661_(Component.m_237110_("artificers_almanac.message.silenced",
                    event.getSchoolType().getDisplayName()).m_130940_(ChatFormatting.DARK_PURPLE), true);
        }
    }

    /** On cast: notify every nearby seal, then try the cast against the last touched cache. */
    @SubscribeEvent
    public static void onCast(SpellOnCastEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CastSource source = event.getCastSource();
        // Command and mob casts are ignored entirely, so they neither wake seals nor break cache
        // seals.
        if (source == CastSource.COMMAND || source == CastSource.MOB) return;

        ResourceLocation school = event.getSchoolType().getId();
        ServerLevel level = player.m_284548_();
        // With seals off only the caches (their own feature) hear the cast.
        if (AlmanacConfig.on(AlmanacConfig.SEALS))
            for (ArcaneSealBlockEntity seal : ArcaneSealBlockEntity.near(level, player.m_20183_(), AlmanacConfig.get(AlmanacConfig.SEAL_PROTECT_RANGE))) {
                seal.onSpell(player, school);
            }
        // Runs whether or not seals are enabled; cacheSpell has its own guards on the remembered
        // cache.
        cacheSpell(player, school);
    }

    /** Forward an echoed cast to every nearby seal. */
    public static void onEcho(ServerPlayer player, ResourceLocation school) {
        // Unlike onCast, this checks neither the seals setting nor the cache, so an echo only
        // reaches seals.
        for (ArcaneSealBlockEntity seal : ArcaneSealBlockEntity.near(player.m_284548_(), player.m_20183_(), AlmanacConfig.get(AlmanacConfig.SEAL_PROTECT_RANGE))) {
            seal.onEcho(player, school);
        }
    }

    /** Break protection for runic bricks near a seal and for sealed caches. */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (event.getPlayer().m_7500_()) return; // creative players are never blocked

        // runic bricks within range of a seal cannot be broken
        if (event.getState().m_60713_(ModBlocks.RUNIC_BRICKS.get())
                && ArcaneSealBlockEntity.anyNear(level, event.getPos(), AlmanacConfig.get(AlmanacConfig.SEAL_PROTECT_RANGE))) {
            event.setCanceled(true);
            event.getPlayer().m_5661_(Component.m_237115_("artificers_almanac.message.runes_hold")
                    .m_130940_(ChatFormatting.DARK_PURPLE), true);
            return;
        }

        BlockEntity be = level.m_7702_(event.getPos());
        // This check does not consult the cache setting, so a cache sealed earlier stays
        // unbreakable even after caches are turned off.
        if (be != null && Attachments.get(be, ModAttachments.CACHE).sealed() && !skipsLootr(be)) {
            event.setCanceled(true);
            event.getPlayer().m_5661_(Component.m_237115_("artificers_almanac.message.cache_sealed_break")
                    .m_130940_(ChatFormatting.DARK_PURPLE), true);
        }
    }

    /** Lootr caches are exempt from sealing/guarding unless that is opted in. */
    private static boolean skipsLootr(BlockEntity be) {
        // When the Lootr opt-in is set, no block entity is skipped.
        if (AlmanacConfig.get(AlmanacConfig.CACHE_LOOTR)) return false;
        // The block entity type's registry namespace identifies Lootr containers.
        ResourceLocation id = BuiltInRegistries.f_257049_.m_7981_(be.m_58903_());
        return id != null && "lootr".equals(id.m_135827_());
    }

    /** Cache-seal detection on right-click of a loot container. */
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!AlmanacConfig.on(AlmanacConfig.CACHE)) return;
        ServerLevel level = player.m_284548_();
        var pos = event.getPos();
        if (!(level.m_7702_(pos) instanceof RandomizableContainerBlockEntity container)) return;
        if (skipsLootr(container)) return;

        CacheState state = Attachments.get(container, ModAttachments.CACHE);
        // roll always returns a rolled state, so each container is rolled at most once and later
        // clicks reuse the stored result, sealed or not.
        if (!state.rolled()) {
            // An unrolled container with no pending LootTable tag is left unrolled and is checked
            // again on the next click.
            if (!container.m_187482_().m_128441_("LootTable")) return; // no loot table: not a generated cache
            state = roll(level, pos);
            Attachments.set(container, ModAttachments.CACHE, state);
            // Marks the block entity changed so the new attachment is saved with it.
            container.m_6596_();
        }
        if (!state.sealed()) return;

        // sealed cache: refuse to open it
        event.setCanceled(true);
        // Cancelling with FAIL stops the container from opening.
        event.setCancellationResult(InteractionResult.FAIL);
        // remember it so the next cast can be tried against it
        LAST_CACHE.put(player.m_20148_(), Map.entry(level.m_46472_(), pos.m_7949_()));
        level.m_8767_(ParticleTypes.f_123809_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 30, 0.6, 0.3, 0.6, 0.6);
        level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 1f, 0.6f);
        player.m_5661_(Component.m_237110_("artificers_almanac.seal.cache",
                Schools.name(state.school().get())).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
    }

    /**
     * Takes the highest chance among the cache definitions matching this position. For example,
     * "*" at 0.2 and a matched structure at 0.5 gives 0.5, and a multiplier of 2 makes it 1.0,
     * which always seals. Ties keep the first definition, because the comparison is strict.
     */
    private static CacheState roll(ServerLevel level, BlockPos pos) {
        float chance = 0f;
        List<ResourceLocation> seals = List.of();
        for (Defs.CacheDef def : Defs.CACHES.values()) {
            if (structure(level, pos, def)) {
                if (def.chance() > chance) { chance = def.chance(); seals = def.seals(); }
            }
        }
        chance *= AlmanacConfig.get(AlmanacConfig.CACHE_CHANCE_MULTIPLIER).floatValue();
        // With no matching definition, the chance stays 0 and the seal list stays empty, so the
        // cache is marked rolled but unsealed.
        if (seals.isEmpty() || level.f_46441_.m_188501_() >= chance) return new CacheState(true, Optional.empty(), Optional.empty());

        ResourceLocation seal = seals.get(level.f_46441_.m_188503_(seals.size()));
        // A seal id missing from Defs.SEALS gives no restriction, so every school with spells can
        // be rolled.
        List<ResourceLocation> restrict = Defs.SEALS.get(seal).map(Defs.SealDef::schools).orElse(List.of());
        ResourceLocation school = SealRules.rollSchools(level.f_46441_, 1, true, restrict).get(0);
        return new CacheState(true, Optional.of(school), Optional.of(seal));
    }

    private static boolean structure(ServerLevel level, BlockPos pos, Defs.CacheDef def) {
        // "*" matches anywhere without looking up structures.
        if (def.structures().contains("*")) return true;
        Registry<Structure> reg = level.m_9598_().m_175515_(Registries.f_256944_);
        for (String id : def.structures()) {
            // Malformed ids parse to null and unknown ids are not found, so both are skipped.
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            Structure structure = rl == null ? null : reg.m_7745_(rl);
            // The position must lie inside a generated instance of the structure.
            if (structure != null && level.m_215010_().m_220524_(pos, structure).m_73603_()) return true;
        }
        return false;
    }

    /**
     * Static map from player UUID to the dimension and position of the last sealed cache they
     * right-clicked; an entry is removed only when that seal breaks.
     */
    private static final Map<UUID, Map.Entry<ResourceKey<Level>, BlockPos>> LAST_CACHE = new HashMap<>();

    /**
     * Try a cast against the player's last touched sealed cache: the cache's school
     * breaks the seal, any other school punishes the caster.
     */
    private static void cacheSpell(ServerPlayer player, ResourceLocation school) {
        var last = LAST_CACHE.get(player.m_20148_());
        // The remembered cache must be in the dimension the player is now in.
        if (last == null || !last.getKey().equals(player.m_9236_().m_46472_())) return;
        BlockPos pos = last.getValue();
        // Squared distances are compared: with a range of 8 the limit is 64, so a player 8 blocks
        // away passes and one 9 away (81) does not.
        if (pos.m_123331_(player.m_20183_()) > (double) AlmanacConfig.get(AlmanacConfig.SEAL_PROTECT_RANGE) * AlmanacConfig.get(AlmanacConfig.SEAL_PROTECT_RANGE)) return;

        ServerLevel level = player.m_284548_();
        BlockEntity be = level.m_7702_(pos);
        // If the block entity is gone, nothing happens and the entry stays.
        if (be == null) return;
        CacheState state = Attachments.get(be, ModAttachments.CACHE);
        if (!state.sealed()) return;
        // unknown seal id: fall back to a basic spell seal
        Defs.SealDef def = state.seal().flatMap(Defs.SEALS::get)
                .orElse(new Defs.SealDef("spell", 1, 1, TableTier.ADEPT, 0.3f, Optional.empty(), List.of(), 200, List.of()));
        // The fallback definition only shapes punishment and reward; the required school still
        // comes from the cache state.
        if (!school.equals(state.school().get())) {
            // wrong school: backlash
            SealRules.punish(player, def, school);
            return;
        }

        // correct school: the seal breaks
        Attachments.set(be, ModAttachments.CACHE, new CacheState(true, Optional.empty(), Optional.empty()));
        // Marks the block entity changed so the cleared state persists.
        be.m_6596_();
        // Dropping the entry means later casts no longer reach this cache.
        LAST_CACHE.remove(player.m_20148_());
        level.m_5594_(null, pos, SoundEvents.f_11738_, SoundSource.BLOCKS, 1f, 1.4f);
        level.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 40, 0.5, 0.5, 0.5, 0.1);
        player.m_5661_(Component.m_237110_("artificers_almanac.seal.broken",
                SealRules.kindName("spell")).m_130940_(ChatFormatting.GOLD), true);
        // The reward is given one block above the cache, counted as a "spell" seal with no vault
        // opening.
        SealRules.reward(level, pos.m_7494_(), def, "spell", List.of(player), false);
        // chance at a bonus part
        if (level.f_46441_.m_188501_() < 0.25f) {
            Optional<PartData> roll = PartFactory.randomPart(level.f_46441_, PartRarity.UNCOMMON, PartRarity.EPIC, 0.1f);
            roll.ifPresent(part -> {
                ItemStack stack = PartFactory.stack(part);
                // A part that does not fit in the inventory is dropped at the player instead.
                if (!player.m_36356_(stack)) player.m_36176_(stack, false);
            });
        }
    }
}
