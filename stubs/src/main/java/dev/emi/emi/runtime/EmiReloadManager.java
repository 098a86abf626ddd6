// Stand-in for EMI, written for this project: EMI's loader; when "emi" counts as loaded, reload runs the @EmiEntrypoint plugins given to loadPlugins and keeps what they register in lists that can be read back.
package dev.emi.emi.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModList;

public final class EmiReloadManager {
    public static final List<Class<?>> PLUGIN_CLASSES = new ArrayList<>();
    public static final List<EmiRecipeCategory> CATEGORIES = new ArrayList<>();
    public static final Map<EmiRecipeCategory, List<EmiIngredient>> WORKSTATIONS = new LinkedHashMap<>();
    public static final List<EmiRecipe> RECIPES = new ArrayList<>();
    public static final List<Predicate<EmiStack>> REMOVED = new ArrayList<>();

    private EmiReloadManager() {}

    public static void loadPlugins(Class<?>... classes) {
        loadPlugins(Arrays.asList(classes));
    }

    public static void loadPlugins(Collection<Class<?>> classes) {
        PLUGIN_CLASSES.clear();
        for (Class<?> c : classes)
            if (c.isAnnotationPresent(EmiEntrypoint.class) && EmiPlugin.class.isAssignableFrom(c)) PLUGIN_CLASSES.add(c);
        reload();
    }

    public static void reload() {
        CATEGORIES.clear();
        WORKSTATIONS.clear();
        RECIPES.clear();
        REMOVED.clear();
        if (!ModList.get().isLoaded("emi")) return;
        EmiRegistry registry = new EmiRegistry() {
            public void addCategory(EmiRecipeCategory category) { CATEGORIES.add(category); }

            public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
                WORKSTATIONS.computeIfAbsent(category, k -> new ArrayList<>()).add(workstation);
            }

            public void addRecipe(EmiRecipe recipe) { RECIPES.add(recipe); }

            // Only records the predicate for isHidden; EMI itself drops the matching stacks from
            // its index.
            public void removeEmiStacks(Predicate<EmiStack> predicate) { REMOVED.add(predicate); }
        };
        for (Class<?> c : PLUGIN_CLASSES) {
            try {
                ((EmiPlugin) c.getDeclaredConstructor().newInstance()).register(registry);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make EMI plugin " + c.getName(), e);
            }
        }
    }

    public static boolean isHidden(EmiStack stack) {
        return REMOVED.stream().anyMatch(p -> p.test(stack));
    }

    public static List<SlotWidget> slots(EmiRecipe recipe) {
        List<SlotWidget> slots = new ArrayList<>();
        recipe.addWidgets(new WidgetHolder() {
            public SlotWidget addSlot(EmiIngredient stack, int x, int y) {
                SlotWidget w = new SlotWidget(stack, x, y);
                slots.add(w);
                return w;
            }

            public void addText(Component text, int x, int y, int color, boolean shadow) {}

            public void addTexture(EmiTexture texture, int x, int y) {}
        });
        return slots;
    }
}
