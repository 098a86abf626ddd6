/*
 * Builds display-only lists for the three infusion recipe kinds out of registered items, for a
 * recipe viewer to show. Condensing is a fixed three-entry list, one entry per cell kind. Infusing
 * pairs the eight Manasteel gear stacks with a shard, and with each spell school's rune that
 * exists as an item. Resonating walks levels one to five on a chestplate, turning each ritual cost
 * into item stacks and stamping InfusionData on before and after copies. Every call builds new
 * lists and stacks, and no state is kept between calls.
 */
package dev.zendera.artificersalmanac.compat;

import dev.zendera.artificersalmanac.infusion.Infusion;
import dev.zendera.artificersalmanac.infusion.InfusionData;
import dev.zendera.artificersalmanac.infusion.InfusionRituals;
import dev.zendera.artificersalmanac.infusion.InfusionRules;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.registry.ModItems;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Infusion recipes for display, built in code over the Manasteel gear.
 *
 * <p>The Resonating cost lists are taken from {@link InfusionRituals#cost}, so this
 * view matches what a ritual consumes.
 */
public final class InfusionRecipes {

    /** Condensing: casing + shards + an optional extra -> a sealed Mana Cell. */
    public record Condensing(ManaCellItem.Kind kind, ItemStack casing, ItemStack shards,
                             ItemStack extra, ItemStack cell) {}

    /** Infusing: each item + a catalyst -> the same item, charged with an aspect. */
    public record Infusing(List<ItemStack> items, ItemStack catalyst, List<ItemStack> results,
                           Component aspect) {}

    /** Resonating: the costs that take an item from one resonance level to the next. */
    public record Resonating(int level, List<ItemStack> costs, ItemStack before, ItemStack after) {}

    /**
     * Not instantiable; everything is reached through the static builders.
     */
    private InfusionRecipes() {}

    /**
     * One entry per kind in the order BASIC, REINFORCED, RESONANT. Each output is sealed at that
     * kind's own max(), so the cell shown is full. Only the REINFORCED entry asks for more than
     * one shard (three).
     */
    public static List<Condensing> condensing() {
        return List.of(
                new Condensing(ManaCellItem.Kind.BASIC, new ItemStack(ModItems.MANASTEEL_NUGGET.get()),
                        new ItemStack(ModItems.MANALITE_SHARD.get()), ItemStack.f_41583_,
                        ManaCellItem.sealed(ManaCellItem.Kind.BASIC, ManaCellItem.Kind.BASIC.max())),
                new Condensing(ManaCellItem.Kind.REINFORCED, new ItemStack(ModItems.MANASTEEL_INGOT.get()),
                        new ItemStack(ModItems.MANALITE_SHARD.get(), 3), new ItemStack(Items.f_41904_),
                        ManaCellItem.sealed(ManaCellItem.Kind.REINFORCED, ManaCellItem.Kind.REINFORCED.max())),
                new Condensing(ManaCellItem.Kind.RESONANT, new ItemStack(ModItems.MANASTEEL_INGOT.get()),
                        new ItemStack(ModItems.MANALITE_BLOCK_ITEM.get()), new ItemStack(ModItems.ARCANE_DUST.get()),
                        ManaCellItem.sealed(ManaCellItem.Kind.RESONANT, ManaCellItem.Kind.RESONANT.max()))
        );
    }

    /** The infusable gear: the Manasteel armour and tools. */
    private static List<ItemStack> infusable() {
        // Four armour pieces followed by four tools, always in this order, with a stack count of
        // one each.
        List<ItemStack> out = new ArrayList<>();
        for (Item item : List.of(ModItems.MANASTEEL_HELMET.get(), ModItems.MANASTEEL_CHESTPLATE.get(),
                ModItems.MANASTEEL_LEGGINGS.get(), ModItems.MANASTEEL_BOOTS.get(),
                ModItems.MANASTEEL_SWORD.get(), ModItems.MANASTEEL_PICKAXE.get(),
                ModItems.MANASTEEL_AXE.get(), ModItems.MANASTEEL_SHOVEL.get())) {
            out.add(new ItemStack(item));
        }
        return out;
    }

    /**
     * The result list keeps the input order, so results.get(i) is the charged form of
     * items.get(i). Each stack gets the aspect, a charge of at least 1 even when capacity() is 0,
     * and zeros for the last two fields.
     */
    private static List<ItemStack> charged(List<ItemStack> items, String aspect) {
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack s : items) {
            ItemStack c = s.m_41777_();
            Infusion.set(c, new InfusionData(aspect, Math.max(1, Infusion.capacity(c)), 0, 0));
            out.add(c);
        }
        return out;
    }

    /** Infusing: each item + a rune (or shard, neutral) -> the same item, charged. */
    public static List<Infusing> infusing() {
        // The same items list backs every Infusing entry, so changing it would change them all.
        List<ItemStack> items = infusable();
        List<Infusing> out = new ArrayList<>();
        out.add(new Infusing(items, new ItemStack(ModItems.MANALITE_SHARD.get()),
                charged(items, ""), Component.m_237115_("artificers_almanac.infusion.neutral")));
        for (SchoolType school : SchoolRegistry.REGISTRY.get().getValues()) {
            // The rune id is the school id with "_rune" added to its path, e.g.
            // irons_spellbooks:fire becomes irons_spellbooks:fire_rune.
            ResourceLocation rune = new ResourceLocation(school.getId().m_135827_(),
                    school.getId().m_135815_() + "_rune");
            // Schools without a registered rune item get no entry, so the list holds one shard
            // entry plus one entry per school with a rune.
            if (!BuiltInRegistries.f_257033_.m_7804_(rune)) continue;
            // The aspect stored on the charged stacks is the full namespaced school id.
            out.add(new Infusing(items, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(rune)),
                    charged(items, school.getId().toString()), school.getDisplayName().m_6881_()));
        }
        return out;
    }

    /** Resonating: a stepped cost per level -> the next resonance level. */
    public static List<Resonating> resonating() {
        List<Resonating> out = new ArrayList<>();
        ItemStack base = new ItemStack(ModItems.MANASTEEL_CHESTPLATE.get());
        // Levels one through five inclusive, giving five entries.
        for (int level = 1; level <= 5; level++) {
            InfusionRituals.Cost c = InfusionRituals.cost(level);
            List<ItemStack> costs = new ArrayList<>();
            // Only positive amounts are listed; a level whose counts are all zero and whose flags
            // are false gets an empty cost list.
            if (c.shards() > 0) costs.add(new ItemStack(ModItems.MANALITE_SHARD.get(), c.shards()));
            if (c.blocks() > 0) costs.add(new ItemStack(ModItems.MANALITE_BLOCK_ITEM.get(), c.blocks()));
            if (c.dust() > 0) costs.add(new ItemStack(ModItems.ARCANE_DUST.get(), c.dust()));
            // Any level that needs a rune shows the fire rune.
            if (c.rune()) costs.add(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                    new ResourceLocation("irons_spellbooks:fire_rune"))));
            if (c.legendary()) {
                costs.add(new ItemStack(ModItems.CORE.get()));
            }
            ItemStack before = base.m_41777_();
            ItemStack after = base.m_41777_();
            // before sits one level below after (level 1: 0 then 1), and both carry xpFor(level)
            // as their XP value.
            Infusion.set(before, new InfusionData("", 0, level - 1, InfusionRules.xpFor(level)));
            Infusion.set(after, new InfusionData("", 0, level, InfusionRules.xpFor(level)));
            out.add(new Resonating(level, costs, before, after));
        }
        return out;
    }
}
