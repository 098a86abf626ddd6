package dev.zendera.artificersalmanac.seal;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.data.CombatState;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModEffects;
import dev.zendera.artificersalmanac.registry.ModItems;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** Shared seal helpers: roll schools, display names, punishment, rewards. */
public final class SealRules {
    private SealRules() {}

    /** What knowledge tier you must have gone through to recognize a seal's kind. */
    public static TableTier knowledge(String kind) {
        return switch (kind) {
            case "sequence", "harmonic" -> TableTier.ADEPT;
            case "mirror" -> TableTier.MASTER;
            case "echo" -> TableTier.ARCHMAGE;
            default -> TableTier.APPRENTICE;
        };
    }

    /** True if this player understands a seal of the given kind. */
    public static boolean understands(ServerPlayer player, String kind) {
        // The player's "table_tier" progress count (the tier's number, apprentice 1 to archmage 4)
        // must reach the required tier's; creative players understand every kind.
        return AlmanacProgress.get(player).count("table_tier") >= knowledge(kind).ordinal() + 1
                || player.m_7500_();
    }

    /** Display name of a seal kind. */
    public static Component kindName(String kind) {
        return Component.m_237115_("seal.artificers_almanac.kind." + kind);
    }

    /** School pool for rolls, restricted to a seal's configured schools (empty = all). */
    public static List<ResourceLocation> schoolPool(List<ResourceLocation> restrict) {
        List<ResourceLocation> out = new ArrayList<>();
        for (SchoolType school : SchoolRegistry.REGISTRY.get().getValues()) {
            // An empty restriction allows every registered school.
            if (!restrict.isEmpty() && !restrict.contains(school.getId())) continue;
            // Schools with no spells are left out so a roll never demands an uncastable school.
            if (!SpellRegistry.getSpellsForSchool(school).isEmpty()) out.add(school.getId());
        }
        // Never empty: falls back to fire so callers can always index into the pool.
        if (out.isEmpty()) out.add(SchoolRegistry.FIRE_RESOURCE);
        return out;
    }

    /**
     * Roll school ids for seals. With {@code distinct}, no school repeats until the pool
     * is exhausted.
     */
    public static List<ResourceLocation> rollSchools(RandomSource rnd, int count, boolean distinct,
                                                     List<ResourceLocation> restrict) {
        // Copied because distinct rolls remove entries from it.
        List<ResourceLocation> pool = new ArrayList<>(schoolPool(restrict));
        List<ResourceLocation> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Refilled once exhausted; e.g. a pool of 3 with count 5 yields 3 distinct schools,
            // then 2 from a fresh pool.
            if (pool.isEmpty()) pool.addAll(schoolPool(restrict));
            ResourceLocation school = pool.get(rnd.m_188503_(pool.size()));
            if (distinct) pool.remove(school);
            out.add(school);
        }
        return out;
    }

    /** Render a school list joined by a gray separator. */
    public static Component schoolList(List<ResourceLocation> schools, String sep) {
        MutableComponent c = Component.m_237119_();
        for (int i = 0; i < schools.size(); i++) {
            // The separator goes before every entry but the first.
            if (i > 0) c.m_7220_(Component.m_237113_(sep).m_130940_(ChatFormatting.GRAY));
            c.m_7220_(Schools.name(schools.get(i)));
        }
        return c;
    }

    /**
     * Apply a seal's debuffs plus school silence to a triggering player. Warded players
     * have every duration trimmed by the seal-warden perk.
     */
    public static void punish(ServerPlayer player, Defs.SealDef def, ResourceLocation school) {
        // A seal with no debuffs still applies mana sickness for 200 ticks at amplifier 0.
        List<Defs.Debuff> debuffs = def.debuffs().isEmpty()
                ? List.of(new Defs.Debuff(ModEffects.MANA_SICKNESS.getId(), 200, 0)) : def.debuffs();
        // Example: a seal-warden value of 0.25 gives a factor of 0.75, so 200 ticks become 150.
        double ward = 1D - ArtificerPerks.value(player, ArtificerPerks.SEAL_WARDEN);
        for (Defs.Debuff d : debuffs) {
            BuiltInRegistries.f_256974_.m_123009_(
                            ResourceKey.m_135785_(Registries.f_256929_, d.effect()))
                    .ifPresent(h -> player.m_7292_(new MobEffectInstance(h, (int) (d.duration() * ward), d.amplifier())));
        }
        if (def.silence() > 0) {
            // Silence is scaled by the same ward factor as the debuffs.
            silence(player, school, (int) (def.silence() * ward));
        }
        player.m_5661_(Component.m_237115_("artificers_almanac.message.seal_backlash")
                .m_130940_(ChatFormatting.DARK_PURPLE), true);
    }

    /** Silence a school for a player (also applies a visible status effect). */
    public static void silence(ServerPlayer player, ResourceLocation school, int ticks) {
        CombatState combat = Attachments.get(player, ModAttachments.COMBAT);
        // Stored as an expiry game time; a new silence replaces the previous expiry even if that
        // one ran longer.
        combat.silenced.put(school, player.m_9236_().m_46467_() + ticks);
        // Written back so the changed combat state is stored on the player.
        Attachments.set(player, ModAttachments.COMBAT, combat);
        // The status effect lasts as long as the stored silence.
        player.m_7292_(new MobEffectInstance(ModEffects.ARCANE_SILENCE.get(), ticks, 0, false, true, true));
    }

    /** Build a notes item of a given tier. */
    public static ItemStack notes(TableTier tier) {
        ItemStack stack = new ItemStack(ModItems.NOTES.get());
        Components.set(stack, ModComponents.NOTES_TIER, tier);
        return stack;
    }

    /**
     * Grant a seal reward to a set of contributors.
     * <p>
     * {@code vault} also counts a vault opening for each player.
     */
    public static void reward(ServerLevel level, BlockPos pos, Defs.SealDef def, String kind,
                              List<ServerPlayer> players, boolean vault) {
        for (ServerPlayer player : players) {
            // Each contributor rolls for notes independently.
            if (level.f_46441_.m_188501_() < def.notesChance()) {
                ItemStack notesStack = notes(def.notes());
                if (!player.m_36356_(notesStack)) player.m_36176_(notesStack, false);
            }
            // Every contributor has the seal recorded, whether or not notes dropped.
            AlmanacProgress.recordSeal(player, kind);
            if (vault) AlmanacProgress.add(player, "vaults", 1);
        }
        // optional loot table, dropped at the given position
        def.lootTable().ifPresent(tableId -> {
            LootTable table = level.m_7654_().m_278653_().m_278676_(tableId);
            LootParams params = new LootParams.Builder(level)
                    .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                    .m_287235_(LootContextParamSets.f_81411_);
            for (ItemStack stack : table.m_287195_(params)) {
                // Items spawn at the block centre.
                Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            }
        });
    }
}
