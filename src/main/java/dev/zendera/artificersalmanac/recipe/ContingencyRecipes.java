/*
 * Implements two shapeless crafting recipes that share find(), which picks exactly two ingredient
 * stacks from the grid. Binding writes a scroll's spell into a charm's Contingency when the
 * charm's condition lists that spell, and Socket copies a bound charm's Contingency into a pommel
 * part's PartData. In each recipe matches() and assemble() both rebuild the result from a
 * CraftingInput view of the grid, so they agree on when a craft works and what it yields.
 */
package dev.zendera.artificersalmanac.recipe;

import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.item.ContingencyCharmItem;
import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.part.Contingency;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.port.CraftingInput;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModRecipes;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** Shapeless contingency recipes: binding a scroll's spell to a charm, and socketing a bound charm into a pommel. */
public final class ContingencyRecipes {
    private ContingencyRecipes() {}

    /** Exactly one stack matching each predicate; any other non-empty stack fails the match. */
    private static ItemStack[] find(CraftingInput in, Predicate<ItemStack> first, Predicate<ItemStack> second) {
        // An empty stack marks a slot as still free; each stack fills the first free slot whose
        // predicate it passes, tried in the order first then second. So charm, charm, scroll
        // fails: the second charm cannot take the filled first slot and is not a scroll.
        ItemStack a = ItemStack.f_41583_;
        ItemStack b = ItemStack.f_41583_;
        for (int i = 0; i < in.size(); i++) {
            ItemStack s = in.getItem(i);
            if (s.m_41619_()) continue;
            if (a.m_41619_() && first.test(s)) a = s;
            else if (b.m_41619_() && second.test(s)) b = s;
            else return null;
        }
        // Fewer than two ingredients, such as a lone charm, leave a slot empty and also fail.
        return a.m_41619_() || b.m_41619_() ? null : new ItemStack[]{a, b};
    }

    /** Charm + scroll -> charm bound to the scroll's spell, if the charm's condition allows that spell. */
    public static class Binding extends CustomRecipe {
        public Binding(ResourceLocation id, CraftingBookCategory category) {
            super(id, category);
        }

        private static Optional<ItemStack> result(CraftingInput in) {
            ItemStack[] pair = find(in, s -> s.m_41720_() instanceof ContingencyCharmItem,
                    s -> s.m_41720_() instanceof Scroll);
            if (pair == null) return Optional.empty();
            Contingency contingency = Components.get(pair[0], ModComponents.CONTINGENCY);
            // A charm without Contingency data cannot be bound.
            if (contingency == null) return Optional.empty();
            // Only the spell at index 0 of the scroll is read, and its level goes onto the charm
            // as well.
            SpellData spell = ISpellContainer.getOrCreate(pair[1]).getSpellAtIndex(0);
            ResourceLocation spellId = ResourceLocation.m_135820_(spell.getSpell().getSpellId());
            // The id must parse, and the definition for the charm's condition must list it; an
            // unknown condition gives an empty Optional and rejects the craft.
            boolean allowed = spellId != null && Defs.CONTINGENCIES.get(contingency.condition())
                    .map(d -> d.spells().contains(spellId)).orElse(false);
            if (!allowed) return Optional.empty();
            // The output keeps the charm's condition and takes spell id and level from the scroll.
            ItemStack out = pair[0].m_255036_(1);
            Components.set(out, ModComponents.CONTINGENCY,
                    new Contingency(contingency.condition(), spellId, spell.getLevel()));
            return Optional.of(out);
        }

        @Override public boolean matches(CraftingContainer grid, Level level) {
            return result(CraftingInput.of(grid)).isPresent();
        }

        @Override public ItemStack assemble(CraftingContainer grid, RegistryAccess regs) {
            return result(CraftingInput.of(grid)).orElse(ItemStack.f_41583_);
        }

        @Override public boolean m_8004_(int w, int h) {
            // Each of the two ingredients needs its own slot, so any grid with at least two slots
            // can hold the recipe.
            return w * h >= 2;
        }

        @Override public RecipeSerializer<?> m_7707_() {
            return ModRecipes.CONTINGENCY_BINDING.get();
        }
    }

    /** Pommel part + bound charm -> pommel carrying the charm's contingency. */
    public static class Socket extends CustomRecipe {
        public Socket(ResourceLocation id, CraftingBookCategory category) {
            super(id, category);
        }

        private static Optional<ItemStack> result(CraftingInput in) {
            // The charm must pass ContingencyCharmItem.bound on its Contingency data, so a charm
            // not yet through Binding is rejected.
            ItemStack[] pair = find(in, s -> s.m_41720_() instanceof PartItem p && p.type() == PartType.POMMEL,
                    s -> s.m_41720_() instanceof ContingencyCharmItem
                            && ContingencyCharmItem.bound(Components.get(s, ModComponents.CONTINGENCY)));
            if (pair == null) return Optional.empty();
            PartData part = Components.get(pair[0], ModComponents.PART);
            // A pommel without PartData cannot take a contingency.
            if (part == null) return Optional.empty();
            ItemStack out = pair[0].m_255036_(1);
            // withContingency gets the charm's Contingency wrapped in an Optional, which is empty
            // if the charm has none.
            Components.set(out, ModComponents.PART,
                    part.withContingency(Optional.ofNullable(Components.get(pair[1], ModComponents.CONTINGENCY))));
            return Optional.of(out);
        }

        @Override public boolean matches(CraftingContainer grid, Level level) {
            return result(CraftingInput.of(grid)).isPresent();
        }

        @Override public ItemStack assemble(CraftingContainer grid, RegistryAccess regs) {
            return result(CraftingInput.of(grid)).orElse(ItemStack.f_41583_);
        }

        @Override public boolean m_8004_(int w, int h) {
            return w * h >= 2;
        }

        @Override public RecipeSerializer<?> m_7707_() {
            return ModRecipes.POMMEL_SOCKET.get();
        }
    }
}
