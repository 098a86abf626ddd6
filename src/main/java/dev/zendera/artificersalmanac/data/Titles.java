package dev.zendera.artificersalmanac.data;

import dev.zendera.artificersalmanac.compat.Atlas;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.network.Net;
import dev.zendera.artificersalmanac.network.ToastPayload;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.port.Mods;
import dev.zendera.artificersalmanac.registry.ModAttachments;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Titles: milestone ranks worn as a name prefix, each granting a small stat bonus. */
public final class Titles {
    private Titles() {}

    /** Namespace prefix that marks our titles in Atlas's title selection. */
    public static final String PREFIX = "artificers_almanac:";

    /** One title rank. */
    public record Title(String id,
                        ToIntFunction<AlmanacProgress> progress,
                        Supplier<Integer> defaultGoal,
                        Supplier<Attribute> bonusAttribute,
                        double defaultBonus) {
        /** The goal, read live from config. */
        public Supplier<Integer> goal() {
            // A null defaultGoal falls back to 1. The config value comes back as a double and the
            // cast truncates it, so a configured 2.9 acts as 2.
            return () -> (int) AlmanacConfig.keyedDouble(AlmanacConfig.TITLE_GOALS, id,
                    defaultGoal == null ? 1 : defaultGoal.get());
        }

        /** The bonus ratio, read live from config. */
        public double bonus() {
            return AlmanacConfig.keyedDouble(AlmanacConfig.TITLE_BONUSES, id, defaultBonus);
        }

        public boolean met(AlmanacProgress p) {
            // Checked against the live goal on every call. A goal of 0 or less is met at once,
            // even with no progress.
            return progress.applyAsInt(p) >= goal().get();
        }

        public Component name() {
            // The translation key is built from the id, e.g. "title.artificers_almanac.tinkerer".
            return Component.m_237115_("title.artificers_almanac." + id);
        }
    }

    /** All ranks. */
    public static final List<Title> ALL = List.of(
            new Title("tinkerer", p -> p.count("assembled"), () -> 1,
                    () -> AttributeRegistry.CAST_TIME_REDUCTION.get(), 0.05),
            new Title("salvager", p -> p.count("salvaged"), null,
                    () -> AttributeRegistry.MAX_MANA.get(), 0.05),
            new Title("artificer", p -> p.count("table_tier"), () -> 2,
                    () -> AttributeRegistry.SPELL_POWER.get(), 0.03),
            new Title("sealbreaker", p -> p.count("seals"), null,
                    () -> AttributeRegistry.SPELL_RESIST.get(), 0.05),
            new Title("vault_delver", p -> p.count("vaults"), null,
                    () -> AttributeRegistry.MANA_REGEN.get(), 0.05),
            new Title("scroll_sage", p -> p.count("identified"), null,
                    () -> AttributeRegistry.COOLDOWN_REDUCTION.get(), 0.05),
            new Title("siphoner", p -> p.count("siphoned"), null,
                    () -> AttributeRegistry.MANA_REGEN.get(), 0.10),
            new Title("cursebearer", p -> p.count("cursebearer"), () -> 1,
                    () -> AttributeRegistry.SPELL_POWER.get(), 0.05),
            new Title("cataclysm", p -> p.count("cataclysm"), () -> 1,
                    () -> AttributeRegistry.SPELL_POWER.get(), 0.08),
            new Title("resonant", p -> p.count("resonance_max"), () -> 5,
                    () -> AttributeRegistry.MAX_MANA.get(), 0.08),
            // --- long-haul mastery ranks ---
            new Title("archartificer", p -> p.count("collection_complete"), () -> 1,
                    () -> AttributeRegistry.SPELL_POWER.get(), 0.10),
            new Title("forgemaster", p -> p.count("forged"), () -> 50,
                    () -> AttributeRegistry.CAST_TIME_REDUCTION.get(), 0.05),
            new Title("fateweaver", p -> p.count("rerolled"), () -> 25,
                    () -> AttributeRegistry.COOLDOWN_REDUCTION.get(), 0.04),
            new Title("ascendant", p -> p.count("upgraded"), () -> 10,
                    () -> AttributeRegistry.SPELL_POWER.get(), 0.04),
            new Title("overcaster", p -> p.count("overcast"), () -> 50,
                    () -> AttributeRegistry.MANA_REGEN.get(), 0.08),
            new Title("guardian", p -> p.count("contingency"), () -> 10,
                    () -> AttributeRegistry.SPELL_RESIST.get(), 0.05),
            new Title("gambler", p -> p.count("blind_read"), () -> 15,
                    () -> AttributeRegistry.SPELL_POWER.get(), 0.03),
            new Title("polymath", Quests::schoolCores, () -> 9,
                    () -> AttributeRegistry.SPELL_POWER.get(), 0.05),
            new Title("collector", p -> p.materials.size(), () -> 60,
                    () -> AttributeRegistry.MAX_MANA.get(), 0.08),
            new Title("questmaster", p -> p.count("quests"), () -> 20,
                    () -> AttributeRegistry.SPELL_POWER.get(), 0.06));

    /** Look up a title by id, or null. */
    public static Title byId(String id) {
        // Linear scan that returns the first match, so ids in ALL must be unique. Unknown ids,
        // including "", give null.
        return ALL.stream().filter(t -> t.id().equals(id)).findFirst().orElse(null);
    }

    /** Server: grant newly earned titles and flag one-time milestones. */
    static void check(ServerPlayer p) {
        AlmanacProgress d = AlmanacProgress.get(p);
        // one-time milestone: the collection completed
        if (d.count("collection_complete") == 0 && Collection.complete(d, Collection.serverTotals())) {
            d.counters.put("collection_complete", 1);
        }
        for (Title t : ALL) {
            // Owned titles are skipped, so the chat line, toast and sound fire only once per
            // title. Several new titles in one call are announced in ALL order.
            if (d.titles.contains(t.id()) || !t.met(d)) continue;
            d.titles.add(t.id());
            p.m_213846_(Component.m_237110_("artificers_almanac.message.title",
                    new Object[]{t.name().m_6881_().m_130940_(ChatFormatting.GOLD)}));
            Net.send(p, new ToastPayload(
                    "title", t.name(),
                    new ItemStack(Items.f_42656_),
                    0xE3B341));
            p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12496_,
                    SoundSource.PLAYERS, 0.7f, 1f);
        }
    }

    /**
     * Server: set the worn title, restricted to one the player has earned. Writes to Atlas when present
     * and to the almanac record otherwise.
     */
    public static void select(ServerPlayer p, String id) {
        AlmanacProgress d = AlmanacProgress.get(p);
        // "" is always allowed and clears the title. An id the player has not earned is ignored
        // without feedback.
        if (!id.isEmpty() && !d.titles.contains(id)) return;
        if (Atlas.present()) {
            // shown under our namespace in Atlas; "" selects none
            Atlas.setTitle(p,
                    id.isEmpty() ? "" : PREFIX + id);
        } else {
            // no data layer: the almanac owns its own title selection
            d.shownTitle = id;
            // Written back before applyBonus and the name refreshes, which read the worn title
            // again through worn().
            Attachments.set(p, ModAttachments.PROGRESS, d);
            applyBonus(p);
            p.refreshDisplayName();
            p.refreshTabListName();
            AlmanacProgress.sync(p);
        }
    }

    /** Hand a title picked in the almanac's own record over to Atlas. */
    public static void migrate(ServerPlayer p) {
        AlmanacProgress d = AlmanacProgress.get(p);
        // Runs only with Atlas present and a title picked locally.
        if (!Atlas.present() || d.shownTitle.isEmpty()) return;
        // Never overwrites a title already chosen in Atlas, and hands over only a title the player
        // still owns.
        if (Atlas.shownTitle(p).isEmpty() && d.titles.contains(d.shownTitle)) {
            Atlas.setTitle(p, PREFIX + d.shownTitle);
        }
        // Cleared even when nothing was handed over, so the hand-over happens at most once.
        d.shownTitle = "";
        Attachments.set(p, ModAttachments.PROGRESS, d);
    }

    /**
     * The title actually shown for {@code p}. With no data layer loaded, that is whatever we own.
     * With one present, it is whichever title Atlas has selected, restricted to ours.
     */
    public static String worn(ServerPlayer p) {
        if (!Atlas.present()) {
            // An id no longer in ALL reads as "", so it gets no prefix and no bonus.
            return byId(AlmanacProgress.get(p).shownTitle) != null
                    ? AlmanacProgress.get(p).shownTitle : "";
        }
        String worn = Atlas.wornTitle(p);
        // Strips our namespace, e.g. "artificers_almanac:tinkerer" gives "tinkerer". Titles under
        // any other namespace read as "".
        return worn.startsWith(PREFIX) ? worn.substring(PREFIX.length()) : "";
    }

    /** Render the worn title into the player's name. */
    public static void onNameFormat(PlayerEvent.NameFormat e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        if (byId(worn(p)) != null) {
            e.setDisplayname(Component.m_237119_().m_7220_(prefix(worn(p))).m_7220_(e.getDisplayname()));
        }
    }

    public static void onTabListName(PlayerEvent.TabListNameFormat e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        if (byId(worn(p)) != null) {
            // Falls back to the entity's own name when no display name has been set for the tab
            // list yet.
            Component base = e.getDisplayName() != null ? e.getDisplayName() : e.getEntity().m_7755_();
            e.setDisplayName(Component.m_237119_().m_7220_(prefix(worn(p))).m_7220_(base));
        }
    }

    private static Component prefix(String id) {
        // Gives e.g. "[Tinkerer] " in gold. The trailing space separates the prefix from the name.
        return Component.m_237113_("[").m_7220_(byId(id).name()).m_130946_("] ").m_130940_(ChatFormatting.GOLD);
    }

    /**
     * Recompute the worn title's stat bonus so it always matches the title shown. Our modifier is
     * removed from every title attribute first and re-applied only on the worn one, so at most one
     * title ever grants a bonus at a time.
     */
    public static void applyBonus(ServerPlayer p) {
        // Every title's attribute is cleared, since several titles share one attribute (spell
        // power serves many), and a modifier left from a previously worn title must not survive.
        for (Title t : ALL) {
            AttributeInstance inst = p.m_21051_(t.bonusAttribute().get());
            if (inst != null) Mods.remove(inst, BONUS_ID);
        }
        Title shown = byId(worn(p));
        if (shown == null) return;
        AttributeInstance inst = p.m_21051_(shown.bonusAttribute().get());
        if (inst != null) {
            // MULTIPLY_BASE scales the base value: 0.05 on a base of 100 adds 5.
            inst.m_22118_(Mods.of(BONUS_ID, shown.bonus(), AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    /**
     * One id for every title's modifier. This is what lets applyBonus remove the bonus without
     * knowing which title granted it.
     */
    public static final ResourceLocation BONUS_ID = new ResourceLocation("artificers_almanac", "title");
}
