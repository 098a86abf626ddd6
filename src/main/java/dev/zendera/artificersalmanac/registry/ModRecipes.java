/*
 * Registers the mod's custom crafting recipe serializers under the artificers_almanac namespace
 * through one DeferredRegister. Each holder's supplier is a lambda, so no
 * SimpleCraftingRecipeSerializer is built while this class loads; each serializer is given a
 * recipe constructor reference as its factory. register(bus) attaches the register to the event
 * bus it is given.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.port.DeferredHolder;
import dev.zendera.artificersalmanac.port.DeferredRegister;
import dev.zendera.artificersalmanac.recipe.ContingencyRecipes;
import dev.zendera.artificersalmanac.recipe.CoreArmorRecipe;
import dev.zendera.artificersalmanac.recipe.MythicSaddleRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ModRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> REG =
            DeferredRegister.create(Registries.f_256764_, "artificers_almanac");

    /**
     * The second type parameter keeps the concrete serializer type, so callers of the holder need
     * no cast; Binding and Socket both come from ContingencyRecipes.
     */
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<ContingencyRecipes.Binding>> CONTINGENCY_BINDING =
            REG.register("contingency_binding", () -> new SimpleCraftingRecipeSerializer<>(ContingencyRecipes.Binding::new));
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<ContingencyRecipes.Socket>> POMMEL_SOCKET =
            REG.register("pommel_socket", () -> new SimpleCraftingRecipeSerializer<>(ContingencyRecipes.Socket::new));

    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<CoreArmorRecipe>> CORE_ARMOR =
            REG.register("core_armor", () -> new SimpleCraftingRecipeSerializer<>(CoreArmorRecipe::new));

    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<MythicSaddleRecipe>> MYTHIC_SADDLE =
            REG.register("mythic_saddle", () -> new SimpleCraftingRecipeSerializer<>(MythicSaddleRecipe::new));

    private ModRecipes() { }

    /**
     * Call once with the mod's event bus; this is the only place in the class where REG is
     * attached to a bus.
     */
    public static void register(IEventBus bus) {
        REG.register(bus);
    }
}
