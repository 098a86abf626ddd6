/*
 * Registers the mod's recipe categories, recipes, catalysts and info pages with JEI, and keeps the
 * live runtime so that recipes can be added later. Forging and salvage recipes pass through
 * fresh(), which records each recipe id in a static set. As a result, registerRecipes sends
 * everything and refresh() later sends only ids it has not seen. Core armour crafting recipes are
 * built from CoreArmorRecipe.SHAPES, and empty-cell salvage entries are built per cell kind. The
 * runtime field is set in onRuntimeAvailable and cleared in onRuntimeUnavailable. refresh() does
 * nothing while that field is null.
 */
package dev.zendera.artificersalmanac.compat.jei;

import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.recipe.CoreArmorRecipe;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.jetbrains.annotations.Nullable;

/**
 * JEI integration: forging, salvage and infusion categories, the core-armour
 * crafting recipes, and info pages for the mod's items.
 */
@JeiPlugin
public class AlmanacJeiPlugin implements IModPlugin {

    /**
     * The record class passed in ties each category's recipe objects to this type.
     */
    public static final RecipeType<JeiRecipes.Forging> FORGING =
            RecipeType.create("artificers_almanac", "forging", JeiRecipes.Forging.class);
    public static final RecipeType<JeiRecipes.Salvaging> SALVAGE =
            RecipeType.create("artificers_almanac", "salvage", JeiRecipes.Salvaging.class);

    /**
     * Static, so refresh() can reach it from anywhere.
     */
    @Nullable
    private static IJeiRuntime runtime;

    /**
     * Recipe ids already handed to JEI, so that {@link #refresh} only sends recipes
     * that have not been shown yet.
     */
    private static final Set<ResourceLocation> SHOWN_FORGING = new HashSet<>();
    /**
     * The empty-cell salvage entries built in registerRecipes are added directly and never
     * recorded here.
     */
    private static final Set<ResourceLocation> SHOWN_SALVAGE = new HashSet<>();

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("artificers_almanac", "jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration r) {
        IGuiHelper gui = r.getJeiHelpers().getGuiHelper();
        r.addRecipeCategories(new ForgingCategory(gui), new SalvageCategory(gui),
                new InfusionJei.CondensingCategory(gui), new InfusionJei.InfusingCategory(gui),
                new InfusionJei.ResonatingCategory(gui));
    }

    @Override
    public void registerRecipes(IRecipeRegistration r) {
        // Clearing first means a new registration pass sends every recipe again. It then marks
        // them all as shown, so that only later additions go through refresh().
        SHOWN_FORGING.clear();
        SHOWN_SALVAGE.clear();
        r.addRecipes(FORGING, fresh(JeiRecipes.forging(), SHOWN_FORGING, JeiRecipes.Forging::id));
        r.addRecipes(SALVAGE, fresh(JeiRecipes.salvaging(), SHOWN_SALVAGE, JeiRecipes.Salvaging::id));
        r.addRecipes(InfusionJei.CONDENSING, InfusionJei.condensing());
        r.addRecipes(InfusionJei.INFUSING, InfusionJei.infusing());
        r.addRecipes(InfusionJei.RESONATING, InfusionJei.resonating());

        // Core armour is a code recipe, so build a shaped crafting recipe per shape
        // from CoreArmorRecipe.SHAPES for display, with a Fire 2 core on the output.
        List<CraftingRecipe> coreArmor = new ArrayList<>();
        for (CoreArmorRecipe.Shape shape : CoreArmorRecipe.SHAPES) {
            ItemStack out = new ItemStack(shape.result().get());
            // The displayed output carries a fire core at level 2, so the result shows a core.
            Components.set(out, ModComponents.ARMOR_CORE,
                    new CoreArmorRecipe.ArmorCore("irons_spellbooks:fire", 2));
            // The width comes from the first row and the height from the row count. For example,
            // rows {"III","ICI"} give a 3×2 grid of six cells.
            int rw = shape.rows()[0].length(), rh = shape.rows().length;
            // Every cell starts with the same default ingredient. Only 'I' and 'C' cells are
            // replaced below; any other character leaves the default.
            NonNullList<Ingredient> grid = NonNullList.m_122780_(rw * rh, Ingredient.f_43901_);
            for (int y = 0; y < rh; y++) {
                for (int x = 0; x < rw; x++) {
                    // Cells are indexed row by row, so for x=1, y=1 in a width-3 grid the index is
                    // 1+1×3=4.
                    char c = shape.rows()[y].charAt(x);
                    if (c == 'I') grid.set(x + y * rw, Ingredient.m_43929_(ModItems.MANASTEEL_INGOT.get()));
                    if (c == 'C') grid.set(x + y * rw, Ingredient.m_43929_(ModItems.CORE.get()));
                }
            }
            // The id is core_armor/ plus the result item's registry path, which keeps it unique
            // per result item. The group string is empty and the recipe is filed under EQUIPMENT.
            coreArmor.add(new ShapedRecipe(new ResourceLocation("artificers_almanac",
                    "core_armor/" + BuiltInRegistries.f_257033_.m_7981_(shape.result().get()).m_135815_()),
                    "", CraftingBookCategory.EQUIPMENT, rw, rh, grid, out));
        }
        // These recipes go into the standard crafting category.
        r.addRecipes(RecipeTypes.CRAFTING, coreArmor);
        // Info page for the Core.
        r.addIngredientInfo(ModItems.CORE.get(),
                Component.m_237115_("jei.artificers_almanac.core_armor"));

        // Salvaging an empty Mana Cell of each kind gives back its materials, shown in
        // the salvage category.
        for (ManaCellItem.Kind kind : ManaCellItem.Kind.values()) {
            // An exhaustive switch over the enum with no default, so adding a Kind constant fails
            // to compile until a case is added here.
            List<ItemStack> back = switch (kind) {
                case BASIC -> List.of(new ItemStack(ModItems.MANASTEEL_NUGGET.get()),
                        new ItemStack(ModItems.MANALITE_SHARD.get()));
                case REINFORCED -> List.of(new ItemStack(ModItems.MANASTEEL_INGOT.get()),
                        new ItemStack(ModItems.MANALITE_SHARD.get()), new ItemStack(Items.f_41904_));
                case RESONANT -> List.of(new ItemStack(ModItems.MANASTEEL_INGOT.get()),
                        new ItemStack(ModItems.MANALITE_SHARD.get()), new ItemStack(ModItems.ARCANE_DUST.get()),
                        new ItemStack(ModItems.MANALITE_BLOCK_ITEM.get()));
            };
            // One salvage entry per kind, with id empty_cell_ plus kind.key(), whose input is
            // ManaCellItem.empty(kind).
            r.addRecipes(SALVAGE, List.of(new JeiRecipes.Salvaging(
                    new ResourceLocation("artificers_almanac", "empty_cell_" + kind.key()),
                    ManaCellItem.empty(kind), back)));
        }

        // An info page on each item of interest, keyed by its registry path.
        for (net.minecraft.world.level.ItemLike item : List.of(
                ModBlocks.MANALITE_ORE.get(), ModBlocks.DEEPSLATE_MANALITE_ORE.get(),
                ModBlocks.NETHER_MANALITE_ORE.get(), ModBlocks.END_MANALITE_ORE.get(),
                ModItems.MANALITE_SHARD.get(), ModItems.MANASTEEL_BLEND.get(),
                ModItems.MANASTEEL_INGOT.get(), ModItems.ARCANE_DUST.get(),
                ModItems.UNIDENTIFIED_SCROLL.get(), ModItems.NOTES.get(),
                ModItems.UPGRADE_STONE.get(), ModItems.CORE.get(), ModItems.CRYSTAL.get(),
                ModItems.SHAFT.get(), ModItems.POMMEL.get(), ModItems.MODULAR_STAFF.get(),
                ModItems.PRACTICE_SEAL.get(), ModBlocks.MANA_CONDENSER.get(),
                ModBlocks.MANALITE_BLOCK.get(),
                ModItems.MANALITE_CELL.get(), ModItems.REINFORCED_MANALITE_CELL.get(),
                ModItems.RESONANT_MANALITE_CELL.get(), ModItems.EMPTY_MANALITE_CELL.get(),
                ModItems.CELL_POUCH.get(), ModItems.REINFORCED_CELL_POUCH.get())) {
            // The translation key comes from the item's registry path, e.g. path manalite_shard
            // gives jei.artificers_almanac.info.manalite_shard.
            String path = BuiltInRegistries.f_257033_.m_7981_(item.m_5456_()).m_135815_();
            r.addIngredientInfo(item, Component.m_237115_("jei.artificers_almanac.info." + path));
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration r) {
        // The Artificer's Table is registered for three categories: forging here and infusing and
        // resonating below.
        r.addRecipeCatalyst(ModBlocks.ARTIFICERS_TABLE.get(), FORGING);
        r.addRecipeCatalyst(ModBlocks.SALVAGE_ANVIL.get(), SALVAGE);
        // The Mana Condenser condenses; the Artificer's Table infuses and resonates.
        r.addRecipeCatalyst(ModBlocks.MANA_CONDENSER.get(), InfusionJei.CONDENSING);
        r.addRecipeCatalyst(ModBlocks.ARTIFICERS_TABLE.get(), InfusionJei.INFUSING, InfusionJei.RESONATING);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime rt) {
        // The runtime is stored before calling refresh(), because refresh() returns early while it
        // is null.
        runtime = rt;
        refresh();
        // Hide the Starsteel items when Starsteel is unavailable.
        if (!ModItems.starsteelAvailable()) {
            // This removes the Starsteel stacks from the ingredient list shown for this session.
            rt.getIngredientManager().removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK,
                    ModItems.starsteelItems().stream().map(ItemStack::new).toList());
        }
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
    }

    @Nullable
    public static IJeiRuntime runtime() {
        return runtime;
    }

    /**
     * Sends forging and salvage recipes that have not been shown yet to the live
     * recipe manager.
     */
    public static void refresh() {
        // Before JEI's runtime exists there is no recipe manager to add to.
        if (runtime == null) return;
        IRecipeManager rm = runtime.getRecipeManager();
        // The full lists are rebuilt and then filtered to unseen ids; an empty result skips the
        // addRecipes call.
        List<JeiRecipes.Forging> f = fresh(JeiRecipes.forging(), SHOWN_FORGING, JeiRecipes.Forging::id);
        if (!f.isEmpty()) rm.addRecipes(FORGING, f);
        List<JeiRecipes.Salvaging> s = fresh(JeiRecipes.salvaging(), SHOWN_SALVAGE, JeiRecipes.Salvaging::id);
        if (!s.isEmpty()) rm.addRecipes(SALVAGE, s);
    }

    /** Keeps only the entries whose id is newly added to {@code shown}. */
    private static <T> List<T> fresh(List<T> all, Set<ResourceLocation> shown,
                                     Function<T, ResourceLocation> id) {
        List<T> out = new ArrayList<>();
        // Set.add returns false for an id already present, so only the first recipe with a given
        // id is kept. This holds both within one list and across calls, until registerRecipes
        // clears the set.
        for (T t : all) if (shown.add(id.apply(t))) out.add(t);
        return out;
    }
}
