// Stand-in for JEI, written for this project: one slot of a recipe layout: role, place, background and the stacks it cycles through.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface IRecipeSlotBuilder {
    RecipeIngredientRole getRole();

    int getX();

    int getY();

    List<ItemStack> getStacks();

    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();

    IRecipeSlotBuilder addItemStack(ItemStack stack);

    default IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
        stacks.forEach(this::addItemStack);
        return this;
    }

    default IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
        return addItemStacks(List.of(ingredient.m_43908_()));
    }
}
