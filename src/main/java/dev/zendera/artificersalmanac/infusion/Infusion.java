package dev.zendera.artificersalmanac.infusion;

import dev.zendera.artificersalmanac.compat.Atlas;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.ManaforgedArmorItem;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The shared rules of Aspect Infusion — what can be infused, for how much
 * charge, and what infusing or drawing charge costs.
 */
public final class Infusion {
    /** What kind of item this is, which decides its capacity. */
    public enum Kind {STAFF, ARMOR, TOOL, NONE}

    /**
     * The mana the most recent {@link #gather} pulled from the reserve rather
     * than the wearer's own pool.
     */
    public static int lastReserve;

    private Infusion() {
    }

    public static boolean enabled() {
        return AlmanacConfig.on(AlmanacConfig.INFUSION);
    }

    /** Classify {@code s}. */
    public static Kind kind(ItemStack s) {
        if (s.m_41720_() instanceof ModularStaffItem) {
            // A staff without parts cannot be infused.
            return ModularStaffItem.parts(s).isEmpty() ? Kind.NONE : Kind.STAFF;
        }
        if (s.m_41720_() instanceof ManaforgedArmorItem) {
            return Kind.ARMOR;
        }
        // Only these four manasteel tools count as TOOL.
        if (s.m_150930_(ModItems.MANASTEEL_SWORD.get())
                || s.m_150930_(ModItems.MANASTEEL_PICKAXE.get())
                || s.m_150930_(ModItems.MANASTEEL_AXE.get())
                || s.m_150930_(ModItems.MANASTEEL_SHOVEL.get())) {
            return Kind.TOOL;
        }
        return Kind.NONE;
    }

    public static boolean infusable(ItemStack s) {
        return kind(s) != Kind.NONE;
    }

    public static InfusionData get(ItemStack s) {
        // Items without the component read as InfusionData.NONE.
        InfusionData d = Components.get(s, ModComponents.INFUSION);
        return d == null ? InfusionData.NONE : d;
    }

    public static void set(ItemStack s, InfusionData d) {
        Components.set(s, ModComponents.INFUSION, d);
        // Glint tracks charge: any charge shows it, zero removes it.
        if (d.charge() > 0) {
            Components.set(s, Components.GLINT, true);
        } else {
            Components.remove(s, Components.GLINT);
        }
    }

    /** Whether {@code s} carries any charge at all. */
    public static boolean charged(ItemStack s) {
        return enabled() && infusable(s) && get(s).charge() > 0;
    }

    /** The item's resonance, 0 when infusion is disabled or the item cannot be infused. */
    public static int resonance(ItemStack s) {
        return enabled() && infusable(s) ? get(s).resonance() : 0;
    }

    /** The most charge {@code s} can hold. */
    public static int capacity(ItemStack s) {
        return switch (kind(s)) {
            case STAFF -> {
                // A staff with no crystal part is sized as COMMON.
                PartRarity r = ModularStaffItem.parts(s).get(PartType.CRYSTAL)
                        .map(p -> p.rarity()).orElse(PartRarity.COMMON);
                yield InfusionRules.staffCapacity(r);
            }
            case ARMOR -> InfusionRules.armorCapacity();
            case TOOL -> InfusionRules.toolCapacity();
            case NONE -> 0;
        };
    }

    /**
     * The spell-power bonus this wielder draws from this item, raised when the
     * item's aspect matches the wielder's first chosen Atlas school. A neutral
     * item gets no such raise.
     */
    public static double bonus(ItemStack s, Player p) {
        double m = AlmanacConfig.get(AlmanacConfig.INFUSION_BONUS);
        InfusionData d = get(s);
        if (p != null && !d.neutral() && Atlas.present()) {
            List<String> chosen = Atlas.chosenSchools(p);
            if (!chosen.isEmpty() && d.aspect().equals(chosen.get(0))) {
                // For example, a bonus of 0.2 with an affinity of 0.5 gives 0.2 × 1.5 = 0.3.
                m *= 1 + AlmanacConfig.get(AlmanacConfig.ATLAS_AFFINITY_BONUS);
            }
        }
        return m;
    }

    /**
     * The aspect {@code cat} carries — a rune or a focus — or empty when it
     * carries none. A {@linkplain ModItems#MANALITE_SHARD manalite shard} is no
     * school at all and answers with a present-but-empty value.
     */
    public static Optional<String> aspectOf(ItemStack cat) {
        // An empty stack has no aspect, so problem reports 3.
        if (cat.m_41619_()) {
            return Optional.empty();
        }
        // Manalite shards carry no school; the empty aspect makes infusion
        // leave the item neutral.
        if (cat.m_150930_(ModItems.MANALITE_SHARD.get())) {
            return Optional.of("");
        }
        // Rune items are named after their school: <school>_rune.
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(cat.m_41720_());
        // For example, mod:fire_rune maps to mod:fire, keeping the item's namespace, but only if
        // that school is registered.
        if (id.m_135815_().endsWith("_rune")) {
            ResourceLocation school = new ResourceLocation(id.m_135827_(),
                    id.m_135815_().substring(0, id.m_135815_().length() - "_rune".length()));
            if (SchoolRegistry.REGISTRY.get().containsKey(school)) {
                return Optional.of(school.toString());
            }
        }
        // Anything that is not a rune is checked as a school focus.
        SchoolType school = SchoolRegistry.getSchoolFromFocus(cat);
        return school == null ? Optional.empty() : Optional.of(school.getId().toString());
    }

    /**
     * Everything the wearer can pay infusion with — their own pool (a fixed
     * large amount in creative) plus whatever their reserve holds.
     */
    public static int available(ServerPlayer p) {
        // In creative the own pool counts as 100000 whatever it really holds.
        return (p.m_7500_() ? 100_000 : (int) Mana.get(p)) + ManaReserve.available(p);
    }

    /**
     * Gather up to {@code wanted} mana for an infusion, drawing the wearer's own
     * first and a worn reserve only for the remainder. Whatever came from the
     * reserve is recorded in {@link #lastReserve}.
     *
     * @return how much was gathered
     */
    public static int gather(ServerPlayer p, int wanted) {
        // In creative the whole amount is asked from the own pool.
        int own = p.m_7500_() ? wanted : Math.min(wanted, (int) Mana.get(p));
        // If spending fails, nothing is counted from the own pool and the reserve is asked for
        // everything.
        int got = own > 0 && Mana.spend(p, own) ? own : 0;
        // Reset on every call, so it only describes the latest gather.
        lastReserve = 0;
        if (got < wanted) {
            lastReserve = ManaReserve.take(p, wanted - got);
            got += lastReserve;
        }
        return got;
    }

    /**
     * Why {@code cat} cannot infuse {@code item} for {@code p}, {@code 0} meaning
     * it can: 1 not infusable, 2 wrong tier, 3 no aspect, 4 already full,
     * 5 no mana, 6 infusion disabled.
     */
    public static int problem(ServerPlayer p, ItemStack item, ItemStack cat, boolean tierOk) {
        // The order of checks decides which code is reported when several apply.
        if (!enabled()) {
            return 6;
        }
        if (!infusable(item)) {
            return 1;
        }
        if (!tierOk) {
            return 2;
        }
        Optional<String> aspect = aspectOf(cat);
        if (aspect.isEmpty()) {
            return 3;
        }
        InfusionData d = get(item);
        // A charged item of another aspect counts as a reset, so even a full item can take a new
        // aspect.
        boolean reset = !aspect.get().equals(d.aspect()) && d.charge() > 0;
        if (!reset && d.charge() >= capacity(item)) {
            return 4;
        }
        // A null player skips the mana check.
        if (p != null && available(p) <= 0) {
            return 5;
        }
        return 0;
    }

    /**
     * Infuse {@code item} with {@code cat}'s aspect, spending the wearer's mana.
     * Charging an item of a different aspect replaces its charge.
     *
     * @return the charge added; 0 when nothing was done
     */
    public static int infuse(ServerPlayer p, ItemStack item, ItemStack cat) {
        Optional<String> aspect = aspectOf(cat);
        if (aspect.isEmpty() || !infusable(item)) {
            return 0;
        }
        InfusionData d = get(item);
        // The aspect change stays local until set, so the item is untouched if no mana is
        // gathered.
        if (!aspect.get().equals(d.aspect())) {
            d = d.withAspect(aspect.get()).withCharge(0);
        }
        // Asks for enough to fill: capacity 100 with 30 charge asks for 70.
        int cost = capacity(item) - d.charge();
        int got = gather(p, cost);
        if (got <= 0) {
            return 0;
        }
        // One catalyst is used whenever any mana was gathered, even short of the full amount.
        cat.m_41774_(1);
        set(item, d.withCharge(d.charge() + got));
        return got;
    }

    /**
     * Pull up to {@code amount} charge out of {@code s}, adding what was taken
     * to the item's xp.
     *
     * @return the charge actually taken
     */
    public static int drain(ItemStack s, int amount) {
        InfusionData d = get(s);
        // A negative amount takes nothing.
        int take = Math.min(d.charge(), Math.max(0, amount));
        // Drained charge turns into xp one for one.
        if (take > 0) {
            set(s, d.withCharge(d.charge() - take).addXp(take));
        }
        return take;
    }

    /**
     * Spend {@code cost} mana, charge first. Falls back to normal spending for
     * whatever the charge can't cover.
     *
     * @return whether the cast was payable
     */
    public static boolean pay(ServerPlayer p, ItemStack s, float cost) {
        if (cost <= 0) {
            return true;
        }
        // Cost is rounded up against the charge: a cost of 7.5 with 20 charge takes 8 and leaves 0
        // to pay; with 5 charge it takes 5 and leaves 2.5.
        int fromCharge = charged(s) ? Math.min(get(s).charge(), (int) Math.ceil(cost)) : 0;
        float rest = Math.max(0, cost - fromCharge);
        // Checked before draining, so an unpayable cast leaves the charge intact.
        if (rest > 0 && !p.m_7500_() && Mana.get(p) < rest) {
            return false;
        }
        if (fromCharge > 0) {
            drain(s, fromCharge);
        }
        return Mana.spend(p, rest);
    }
}
