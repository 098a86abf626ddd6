// Stand-in for Minecraft, written for this project: reads a recipe of one type from its JSON (and to/from the network).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", new ShapedRecipe.Serializer());

    T fromJson(ResourceLocation id, JsonObject json);

    T fromNetwork(ResourceLocation id, FriendlyByteBuf buf);

    void toNetwork(FriendlyByteBuf buf, T recipe);

    static <S extends RecipeSerializer<?>> S register(String id, S serializer) {
        return BuiltInRegistries.registry(Registries.f_256764_).register(new ResourceLocation("minecraft", id), serializer);
    }
}
