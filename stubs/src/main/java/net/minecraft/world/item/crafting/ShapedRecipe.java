// Stand-in for Minecraft, written for this project: a crafting recipe with a fixed pattern of ingredients (mirrored too).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
                        NonNullList<Ingredient> ingredients, ItemStack result) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public ResourceLocation getId() { return id; }

    public String getGroup() { return group; }

    public CraftingBookCategory category() { return category; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public NonNullList<Ingredient> getIngredients() { return ingredients; }

    public ItemStack getResultItem(RegistryAccess registries) { return result; }

    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SHAPED_RECIPE; }

    public boolean m_8004_(int w, int h) { return w >= width && h >= height; }

    public boolean matches(CraftingContainer grid, Level level) {
        for (int x = 0; x <= grid.m_39347_() - width; x++)
            for (int y = 0; y <= grid.m_39346_() - height; y++)
                if (matches(grid, x, y, true) || matches(grid, x, y, false)) return true;
        return false;
    }

    private boolean matches(CraftingContainer grid, int ox, int oy, boolean mirror) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int i = x - ox, j = y - oy;
                Ingredient ing = Ingredient.f_43901_;
                if (i >= 0 && j >= 0 && i < width && j < height) ing = ingredients.get(mirror ? width - i - 1 + j * width : i + j * width);
                if (!ing.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
            }
        }
        return true;
    }

    public ItemStack assemble(CraftingContainer grid, RegistryAccess registries) { return result.m_41777_(); }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        public ShapedRecipe fromJson(ResourceLocation id, JsonObject json) {
            Map<String, Ingredient> key = new HashMap<>();
            key.put(" ", Ingredient.f_43901_);
            // Every key string is stored, even a space or a longer one, and unused keys pass;
            // Minecraft rejects keys that are not one character, a space key and symbols the
            // pattern never uses.
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("key").entrySet())
                key.put(e.getKey(), Ingredient.m_288218_(e.getValue(), false));
            var rows = json.getAsJsonArray("pattern");
            // The pattern is neither shrunk to its used area nor checked for size or equal row
            // widths, so a shorter later row makes substring throw; Minecraft trims blank edges
            // and rejects such patterns.
            int h = rows.size(), w = rows.get(0).getAsString().length();
            NonNullList<Ingredient> grid = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
            for (int y = 0; y < h; y++) {
                String row = rows.get(y).getAsString();
                for (int x = 0; x < w; x++) {
                    Ingredient ing = key.get(row.substring(x, x + 1));
                    if (ing == null) throw new JsonParseException("Pattern references symbol '" + row.charAt(x) + "' but it's not defined in the key");
                    grid.set(x + y * w, ing);
                }
            }
            JsonObject res = json.getAsJsonObject("result");
            ItemStack out = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(res.get("item").getAsString())),
                    res.has("count") ? res.get("count").getAsInt() : 1);
            String group = json.has("group") ? json.get("group").getAsString() : "";
            String cat = json.has("category") ? json.get("category").getAsString() : "misc";
            return new ShapedRecipe(id, group, CraftingBookCategory.byName(cat), w, h, grid, out);
        }

        public ShapedRecipe fromNetwork(ResourceLocation id, FriendlyByteBuf buf) { throw new UnsupportedOperationException(); }

        public void toNetwork(FriendlyByteBuf buf, ShapedRecipe recipe) { throw new UnsupportedOperationException(); }
    }
}
