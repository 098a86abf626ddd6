// Stand-in for Minecraft, written for this project: serializer of a code-matched crafting recipe, which reads only its category.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) { this.constructor = constructor; }

    public T fromJson(ResourceLocation id, JsonObject json) {
        return constructor.create(id, CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc"));
    }

    public T fromNetwork(ResourceLocation id, FriendlyByteBuf buf) {
        return constructor.create(id, CraftingBookCategory.values()[buf.readVarInt()]);
    }

    public void toNetwork(FriendlyByteBuf buf, T recipe) { buf.writeVarInt(recipe.category().ordinal()); }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(ResourceLocation id, CraftingBookCategory category);
    }
}
