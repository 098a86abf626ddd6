/*
 * Runs arcane seal puzzles on the server. A seal rolls its required schools once, lazily, from its
 * definition, then reacts to spells, echoes and mirror beams according to its kind. onSpell,
 * onEcho and onBeam each check the player's knowledge, record participants and call solve or fail.
 * solve either resets a practice seal or breaks a real one, clears nearby barriers and passes the
 * reward to credited players. A static per-dimension set of loaded positions, kept up by onLoad
 * and the removal hook, lets near find seals around a point.
 */
package dev.zendera.artificersalmanac.seal;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.registry.ModBlockEntities;
import dev.zendera.artificersalmanac.registry.ModBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Arcane seal: holds the rolled schools and solving progress, and emits hints. */
public class ArcaneSealBlockEntity extends BlockEntity {
    /** Loaded seal positions per dimension, used for proximity scans. */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> LOADED = new HashMap<>();

    /**
     * Collects seals whose stored position lies within radius of center, comparing squared
     * distances so no root is taken. An unknown dimension gives an empty list, and positions whose
     * block entity is no longer a seal are skipped but stay in the set.
     */
    public static List<ArcaneSealBlockEntity> near(ServerLevel level, BlockPos center, double radius) {
        List<ArcaneSealBlockEntity> out = new ArrayList<>();
        var set = LOADED.get(level.m_46472_());
        if (set == null) return out;
        double r2 = radius * radius;
        // Iterates over a snapshot, so the shared set may change during the scan without breaking
        // the loop.
        for (BlockPos p : List.copyOf(set))
            if (p.m_123331_(center) <= r2 && level.m_7702_(p) instanceof ArcaneSealBlockEntity seal)
                out.add(seal);
        return out;
    }

    /**
     * True only when at least one non-practice seal is in range; practice seals never count.
     */
    public static boolean anyNear(ServerLevel level, BlockPos center, double radius) {
        return near(level, center, radius).stream().anyMatch(s -> !s.practice());
    }

    /** Practice seals need no knowledge of the kind and grant no reward. */
    public boolean practice() {
        return m_58900_().m_60713_(ModBlocks.PRACTICE_SEAL.get());
    }

    /** Steps the seal to the next vault seal and resets progress. */
    public void cycle(ServerPlayer p) {
        // Vault ids are the definitions whose path starts with vault_, sorted so the cycle order
        // is stable.
        var ids = Defs.SEALS.all().keySet().stream()
                .filter(id -> id.m_135815_().startsWith("vault_")).sorted().toList();
        if (ids.isEmpty()) return;
        // An id not in the list gives -1, so the step lands on index 0; with three ids, index 2
        // wraps to 0.
        int i = ids.indexOf(sealId);
        setSeal(ids.get((i + 1) % ids.size()), false);
        // setSeal already cleared the schools; resetting progress and recent casts keeps an old
        // sequence index or harmonic cast from carrying over, and inspect then rolls and shows the
        // new hint.
        progress = 0;
        recent.clear();
        inspect(p);
    }

    private boolean understandsKind(ServerPlayer p, String kind) {
        return practice() || SealRules.understands(p, kind);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only the logical server registers, and the position is stored as an immutable copy.
        if (f_58857_ != null && !f_58857_.f_46443_)
            LOADED.computeIfAbsent(f_58857_.m_46472_(), k -> new HashSet<>()).add(f_58858_.m_7949_());
    }

    @Override
    public void m_7651_() {
        // Drops this position from its dimension's set so near stops returning it; client-side
        // instances were never added.
        super.m_7651_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            var set = LOADED.get(f_58857_.m_46472_());
            if (set != null) set.remove(f_58858_);
        }
    }

    public static final ResourceLocation DEFAULT =
            new ResourceLocation("artificers_almanac", "vault_spell");

    /**
     * Key into Defs.SEALS; def falls back to DEFAULT and then to a built-in spell definition when
     * the id is unknown.
     */
    private ResourceLocation sealId = DEFAULT;
    /** Whether this is a vault seal; passed on to the reward. */
    private boolean vault = true;

    /** Required schools: one for most kinds, at least two for sequence and harmonic seals. */
    private final List<ResourceLocation> schools = new ArrayList<>();
    /**
     * Index of the next school a sequence seal expects; saved with the block.
     */
    private int progress;
    /**
     * UUIDs of players who made an attempt after passing the knowledge check, in first-seen order;
     * solve uses it to credit helpers. Not saved, so it starts empty after a reload.
     */
    private final Set<UUID> participants = new LinkedHashSet<>();
    /**
     * Harmonic casts with their game time, pruned on each new cast and not saved.
     */
    private final List<Cast> recent = new ArrayList<>();
    private record Cast(UUID player, ResourceLocation school, long time) {}

    public ArcaneSealBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SEAL.get(), pos, state);
    }

    /**
     * Tries the bound id, then DEFAULT, then an inline single-school spell definition, so callers
     * always get a definition.
     */
    public Defs.SealDef def() {
        return Defs.SEALS.get(sealId).or(() -> Defs.SEALS.get(DEFAULT)).orElse(
                new Defs.SealDef("spell", 1, 1, TableTier.ADEPT, 1.0f, Optional.empty(), List.of(), 200, List.of()));
    }

    /** Rolled once from the level's random source, then cached. */
    public List<ResourceLocation> requiredSchools() { ensureRolled(); return List.copyOf(schools); }

    public String kind() { return def().kind(); }

    /** Binds a seal definition to this block and clears the rolled schools. */

    public void setSeal(ResourceLocation id, boolean vault) {
        this.sealId = id;
        this.vault = vault;
        schools.clear();
        m_6596_();
    }

    /**
     * Does nothing once schools are rolled or before a level is attached.
     */
    private void ensureRolled() {
        if (!schools.isEmpty() || f_58857_ == null) return;
        Defs.SealDef d = def();
        // A harmonic definition with players 3 rolls 3 schools, and one with players 1 still rolls
        // 2; every kind other than sequence and harmonic rolls one.
        int count = switch (d.kind()) {
            case "sequence" -> Math.max(2, d.length());
            case "harmonic" -> Math.max(2, d.players());
            default -> 1;
        };
        // The boolean argument is true for every kind except sequence.
        schools.addAll(SealRules.rollSchools(
                f_58857_.f_46441_, count, !"sequence".equals(d.kind()), d.schools()));
        // Marks the entity changed so the rolled schools are saved and stay fixed.
        m_6596_();
    }

    void serverTick() {
        // Runs only on the server and once every 20 game ticks, so schools get rolled even before
        // anyone interacts.
        if (!(f_58857_ instanceof ServerLevel sl) || f_58857_.m_46467_() % 20 != 0) return;
        ensureRolled();
        // Particles are skipped unless a player is within 20 blocks of the block centre.
        if (!f_58857_.m_45914_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
                f_58858_.m_123343_() + 0.5, 20)) return;
        // Ambient particles for every kind; hints come from inspect.
        sl.m_8767_(ParticleTypes.f_123809_,
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.2, f_58858_.m_123343_() + 0.5,
                6, 0.4, 0.2, 0.4, 0.4);
        sl.m_8767_(ParticleTypes.f_123771_,
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5,
                2, 0.5, 0.5, 0.5, 0.0);
    }

    /** Sends the seal's title and hint, or an unknown-kind message if the player lacks the knowledge. */
    public void inspect(ServerPlayer p) {
        ensureRolled();
        String kind = kind();

        // Practice seals pass this check through understandsKind.
        if (!understandsKind(p, kind)) {
            p.m_5661_(Component.m_237110_("artificers_almanac.seal.unknown",
                    SealRules.kindName(kind),
                    SealRules.knowledge(kind).displayName())
                    .m_130940_(ChatFormatting.GRAY), false);
            return;
        }
        // Spell and any unlisted kind show the first school; sequence also shows progress against
        // the total, e.g. 1 of 3 after one correct cast.
        Component hint = switch (kind) {
            default -> Component.m_237110_("artificers_almanac.seal.hint.spell",
                    Schools.name(schools.get(0)));
            case "sequence" -> Component.m_237110_("artificers_almanac.seal.hint.sequence",
                    SealRules.schoolList(schools, " → "),
                    progress, schools.size());
            case "harmonic" -> Component.m_237110_("artificers_almanac.seal.hint.harmonic",
                    SealRules.schoolList(schools, " + "), schools.size());
            case "mirror" -> Component.m_237115_("artificers_almanac.seal.hint.mirror");
            case "echo" -> Component.m_237110_("artificers_almanac.seal.hint.echo", Schools.name(schools.get(0)));
        };
        p.m_5661_(Component.m_237110_("artificers_almanac.seal.title",
                SealRules.kindName(kind))
                .m_130940_(ChatFormatting.LIGHT_PURPLE), false);
        p.m_5661_(hint.m_6881_().m_130940_(ChatFormatting.GRAY), false);
    }

    // ---- solving ----

    public void onSpell(ServerPlayer p, ResourceLocation school) {
        ensureRolled();
        String kind = kind();
        // Mirror seals respond only to beams, so a spell is ignored without a fail.
        if ("mirror".equals(kind)) return;
        // Players lacking the knowledge are ignored silently and not recorded as participants.
        if (!understandsKind(p, kind)) return;
        participants.add(p.m_20148_());
        switch (kind) {
            case "spell" -> {
                if (school.equals(schools.get(0))) solve(p); else fail(p, school);
            }
            case "sequence" -> {
                // progress stays below schools.size() here because reaching the size solves the
                // seal; a wrong school resets it to 0 and also fails.
                if (school.equals(schools.get(progress))) {
                    progress++;
                    ding(progress);
                    if (progress >= schools.size()) solve(p); else m_6596_();
                } else { progress = 0; m_6596_(); fail(p, school); }
            }
            case "harmonic" -> {
                // A school outside the required set fails at once without touching the recent
                // casts.
                if (!schools.contains(school)) { fail(p, school); return; }
                long now = f_58857_.m_46467_();
                // Drops casts older than the configured window and this player's earlier cast of
                // the same school, so a repeat refreshes its time instead of counting twice.
                recent.removeIf(c -> now - c.time > AlmanacConfig.get(AlmanacConfig.HARMONIC_WINDOW)
                        || c.player.equals(p.m_20148_()) && c.school.equals(school)); // one cast per player per school
                recent.add(new Cast(p.m_20148_(), school, now));
                ding(1);
                if (harmonicComplete()) solve(p);
            }
            // Echo seals are solved through onEcho; a spell only sends an action-bar notice.
            case "echo" -> p.m_5661_(Component.m_237115_("artificers_almanac.seal.echo_only")
                    .m_130940_(ChatFormatting.GRAY), true);
        }
    }

    /**
     * Needs every required school among recent casts and, unless solo mode applies, at least as
     * many distinct casters as schools: with two schools, one player casting both suffices only
     * when the solo option is on and at most one player is online.
     */
    private boolean harmonicComplete() {
        Set<ResourceLocation> covered = new HashSet<>();
        Set<UUID> casters = new HashSet<>();
        for (Cast c : recent) { covered.add(c.school); casters.add(c.player); }
        if (!covered.containsAll(schools)) return false;
        boolean solo = AlmanacConfig.get(AlmanacConfig.HARMONIC_SOLO)
                && f_58857_.m_7654_() != null && f_58857_.m_7654_().m_7416_() <= 1;
        return solo || casters.size() >= schools.size();
    }

    public void onEcho(ServerPlayer p, ResourceLocation school) {
        ensureRolled();
        // Only echo seals respond, and the knowledge check uses the echo kind directly.
        if (!"echo".equals(kind()) || !understandsKind(p, "echo")) return;
        participants.add(p.m_20148_());
        if (school.equals(schools.get(0))) solve(p); else fail(p, school);
    }

    public void onBeam(Player player) {
        if (!"mirror".equals(kind()) || !(player instanceof ServerPlayer sp)) return;
        // Without the knowledge the player sees the unknown-kind message instead; otherwise a beam
        // always solves a mirror seal.
        if (!understandsKind(sp, "mirror")) { inspect(sp); return; }
        participants.add(sp.m_20148_());
        solve(sp);
    }

    /**
     * Pitch climbs with each step: 0.95 after the first, 1.25 after the third.
     */
    private void ding(int step) {
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_276532_, SoundSource.BLOCKS,
                1f, 0.8f + step * 0.15f);
    }

    private void fail(ServerPlayer p, ResourceLocation school) {
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11897_, SoundSource.BLOCKS, 1f, 0.6f);
        // Practice seals only clear harmonic casts and show a notice; real seals hand the
        // definition and wrong school to SealRules.punish.
        if (practice()) {
            recent.clear();
            p.m_5661_(Component.m_237110_(
                            "artificers_almanac.seal.practice_fail", Schools.name(school))
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        SealRules.punish(p, def(), school);
    }

    private void solve(ServerPlayer solver) {
        ServerLevel sl = (ServerLevel) f_58857_;
        // A practice seal is never removed: it records one practice point, then clears schools and
        // all solving state so the next use rolls a fresh puzzle.
        if (practice()) {
            sl.m_5594_(null, f_58858_, SoundEvents.f_144243_, SoundSource.BLOCKS, 1.2f, 1.4f);
            sl.m_8767_(ParticleTypes.f_123810_,
                    f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 0.5,
                    20, 0.4, 0.4, 0.4, 0.05);
            solver.m_5661_(Component.m_237110_(
                            "artificers_almanac.seal.practice_solved",
                            SealRules.kindName(kind()))
                    .m_130940_(ChatFormatting.GREEN), true);
            AlmanacProgress.add(solver, "practice", 1);
            schools.clear();
            progress = 0;
            recent.clear();
            participants.clear();
            m_6596_();
            return;
        }
        BlockPos pos = f_58858_;
        Defs.SealDef d = def();

        // Participants within the share range are credited alongside the solver.
        participants.add(solver.m_20148_());
        List<ServerPlayer> players = new ArrayList<>();
        players.add(solver);
        for (UUID id : participants) {
            if (id.equals(solver.m_20148_())) continue;
            // Offline participants are skipped; the range test uses squared distance to the block
            // centre, so a range of 16 allows anything under 256.
            ServerPlayer p = sl.m_7654_().m_6846_().m_11259_(id);
            if (p != null && p.m_20238_(pos.m_252807_()) < Math.pow(
                    AlmanacConfig.get(AlmanacConfig.SEAL_SHARE_RANGE), 2))
                players.add(p);
        }

        sl.m_5594_(null, pos, SoundEvents.f_11738_, SoundSource.BLOCKS, 1.2f, 1.2f);
        sl.m_8767_(ParticleTypes.f_123810_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 60, 0.6, 0.6, 0.6, 0.15);
        for (ServerPlayer p : players)
            p.m_5661_(Component.m_237110_("artificers_almanac.seal.broken",
                    SealRules.kindName(d.kind())).m_130940_(ChatFormatting.GOLD), true);

        // Barriers are cleared before the seal block is removed and the reward is given; removing
        // the block ends this entity, whose removal hook drops it from LOADED.
        removeBarriers(sl, pos);
        sl.m_7471_(pos, false);
        SealRules.reward(sl, pos, d, d.kind(), players, vault);
    }

    /** Breadth-first removal of connected barriers within 6 blocks, capped at 64. */
    private static void removeBarriers(ServerLevel level, BlockPos origin) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        queue.add(origin);
        int removed = 0;
        // Only barrier blocks are expanded, so the search follows connected barrier chains outward
        // from the seal; other neighbours are just marked seen.
        while (!queue.isEmpty() && removed < 64) {
            BlockPos p = queue.poll();
            for (BlockPos n : List.of(p.m_7494_(), p.m_7495_(), p.m_122012_(), p.m_122019_(), p.m_122029_(), p.m_122024_())) {
                // 36 is the squared 6-block radius, and seen.add keeps any position from being
                // checked twice.
                if (!seen.add(n) || n.m_123331_(origin) > 36) continue;
                if (level.m_8055_(n).m_60713_(ModBlocks.SEAL_BARRIER.get())) {
                    // Flag 3 updates neighbours and sends the change to clients.
                    level.m_7731_(n, Blocks.f_50016_.m_49966_(), 3);
                    level.m_8767_(ParticleTypes.f_123789_,
                            n.m_123341_() + 0.5, n.m_123342_() + 0.5, n.m_123343_() + 0.5, 8, 0.3, 0.3, 0.3, 0.05);
                    queue.add(n);
                    removed++;
                }
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("seal", sealId.toString());
        tag.m_128379_("vault", vault);
        ListTag list = new ListTag();
        // Saving the rolled schools keeps the puzzle the same across reloads.
        schools.forEach(s -> list.add(StringTag.m_129297_(s.toString())));
        tag.m_128365_("schools", list);
        tag.m_128405_("progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("seal"));
        // Keeps the current id when the tag is missing, empty or unparsable.
        if (id != null && !tag.m_128461_("seal").isEmpty()) sealId = id;
        // A missing vault key reads as true, matching the field default.
        vault = !tag.m_128441_("vault") || tag.m_128471_("vault");
        schools.clear();
        // 8 = string tag type
        for (Tag t : tag.m_128437_("schools", 8)) {
            // Unparsable entries are dropped; if none remain, ensureRolled rolls a new set on next
            // use.
            ResourceLocation s = ResourceLocation.m_135820_(t.m_7916_());
            if (s != null) schools.add(s);
        }
        // A missing progress key reads as 0.
        progress = tag.m_128451_("progress");
    }
}
