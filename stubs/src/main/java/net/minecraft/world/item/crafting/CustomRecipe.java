// Stand-in for Minecraft, written for this project: base of code-matched crafting recipes (no fixed result).
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class CustomRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final CraftingBookCategory category;

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
        this.category = category;
    }

    public ResourceLocation getId() { return id; }

    public boolean isSpecial() { return true; }

    public ItemStack getResultItem(RegistryAccess registries) { return ItemStack.f_41583_; }

    public CraftingBookCategory category() { return category; }
}
