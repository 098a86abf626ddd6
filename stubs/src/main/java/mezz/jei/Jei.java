// Stand-in for JEI, written for this project: JEI's loader; when "jei" counts as loaded it finds the @JeiPlugin classes among those given, runs their registration steps and keeps what they register in lists that can be read back.
package mezz.jei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.fml.ModList;

public final class Jei {
    public static final List<IModPlugin> PLUGINS = new ArrayList<>();
    public static final List<IRecipeCategory<?>> CATEGORIES = new ArrayList<>();
    public static final Map<RecipeType<?>, List<Object>> RECIPES = new LinkedHashMap<>();
    public static final Map<RecipeType<?>, List<ItemStack>> CATALYSTS = new LinkedHashMap<>();
    public static final Map<Item, List<Component>> INFO = new LinkedHashMap<>();
    public static final List<Object> HIDDEN = new ArrayList<>();
    private static final Registrar REGISTRAR = new Registrar();

    private Jei() {}

    public static List<IModPlugin> loadPlugins(Class<?>... classes) {
        return loadPlugins(Arrays.asList(classes));
    }

    public static List<IModPlugin> loadPlugins(Collection<Class<?>> classes) {
        unload();
        if (!ModList.get().isLoaded("jei")) return PLUGINS;
        for (Class<?> c : classes) {
            if (!c.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(c)) continue;
            try {
                PLUGINS.add((IModPlugin) c.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make JEI plugin " + c.getName(), e);
            }
        }
        PLUGINS.forEach(p -> p.registerCategories(REGISTRAR));
        PLUGINS.forEach(p -> p.registerRecipes(REGISTRAR));
        PLUGINS.forEach(p -> p.registerRecipeCatalysts(REGISTRAR));
        PLUGINS.forEach(p -> p.onRuntimeAvailable(REGISTRAR));
        return PLUGINS;
    }

    public static void unload() {
        PLUGINS.forEach(IModPlugin::onRuntimeUnavailable);
        PLUGINS.clear();
        CATEGORIES.clear();
        RECIPES.clear();
        CATALYSTS.clear();
        INFO.clear();
        HIDDEN.clear();
    }

    public static <T> List<IRecipeSlotBuilder> layout(IRecipeCategory<T> category, T recipe) {
        List<IRecipeSlotBuilder> slots = new ArrayList<>();
        category.setRecipe(new IRecipeLayoutBuilder() {
            public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
                Slot s = new Slot(role, x, y, new ArrayList<>());
                slots.add(s);
                return s;
            }

            // Does nothing, whereas JEI ties the linked slots together so that they cycle through
            // their ingredients as one.
            public void createFocusLink(IRecipeSlotBuilder... linked) {}
        }, recipe, IFocusGroup.EMPTY);
        return slots;
    }

    private record Slot(RecipeIngredientRole getRole, int getX, int getY, List<ItemStack> getStacks) implements IRecipeSlotBuilder {
        public IRecipeSlotBuilder setStandardSlotBackground() { return this; }

        public IRecipeSlotBuilder setOutputSlotBackground() { return this; }

        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            getStacks.add(stack);
            return this;
        }
    }

    private static final class Registrar implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
            IJeiRuntime, IRecipeManager, IIngredientManager, IJeiHelpers {
        public IJeiHelpers getJeiHelpers() { return this; }

        public void addRecipeCategories(IRecipeCategory<?>... categories) { CATEGORIES.addAll(Arrays.asList(categories)); }

        public <T> void addRecipes(RecipeType<T> type, List<T> recipes) {
            RECIPES.computeIfAbsent(type, k -> new ArrayList<>()).addAll(recipes);
        }

        public void addIngredientInfo(ItemLike item, Component... lines) {
            INFO.computeIfAbsent(item.m_5456_(), k -> new ArrayList<>()).addAll(Arrays.asList(lines));
        }

        public void addRecipeCatalyst(ItemLike catalyst, RecipeType<?>... types) {
            for (RecipeType<?> t : types) CATALYSTS.computeIfAbsent(t, k -> new ArrayList<>()).add(new ItemStack(catalyst));
        }

        public IRecipeManager getRecipeManager() { return this; }

        public IIngredientManager getIngredientManager() { return this; }

        /**
         * Records the ingredients whatever their type and hides nothing, while JEI removes them
         * from its ingredient list.
         */
        public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) { HIDDEN.addAll(ingredients); }
    }
}
