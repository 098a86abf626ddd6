// Stand-in for Minecraft, written for this project: a recipe over a container: matches, result, serializer and type.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean matches(C container, Level level);

    ItemStack assemble(C container, RegistryAccess registries);

    boolean m_8004_(int width, int height);

    ItemStack getResultItem(RegistryAccess registries);

    ResourceLocation getId();

    RecipeSerializer<?> m_7707_();

    RecipeType<?> getType();

    default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }

    default boolean isSpecial() { return false; }
}
