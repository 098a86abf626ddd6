// Stand-in for Minecraft, written for this project: a kind of recipe (crafting, ...), which recipes are grouped by.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = simple("minecraft:crafting");

    static <T extends Recipe<?>> RecipeType<T> simple(String id) {
        return new RecipeType<>() {
            public String toString() { return id; }
        };
    }
}
