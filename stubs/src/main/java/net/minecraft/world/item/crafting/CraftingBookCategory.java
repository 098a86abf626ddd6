// Stand-in for Minecraft, written for this project: the recipe book tab of a crafting recipe, read from a recipe's "category".
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public static CraftingBookCategory byName(String name) {
        for (CraftingBookCategory c : values()) if (c.name().equalsIgnoreCase(name)) return c;
        return MISC;
    }
}
