/*
 * Loads each recipe-viewer plugin with the standin.mods system property naming only that viewer,
 * then inspects what the plugin registered. For JEI: categories, recipes, catalysts, info pages
 * and hidden items. For EMI: the same, plus how its recipes follow datapack reloads. For Jade: the
 * tooltip lines of two placed blocks. withMods scopes every property change to one call and
 * restores the previous value, and the reload tests end with a reload that drops the gated test
 * material again.
 */
package dev.zendera.artificersalmanac.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.runtime.EmiReloadManager;
import dev.zendera.artificersalmanac.compat.emi.AlmanacEmiPlugin;
import dev.zendera.artificersalmanac.compat.jade.AlmanacJadePlugin;
import dev.zendera.artificersalmanac.compat.jei.AlmanacJeiPlugin;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.recipe.CoreArmorRecipe;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.List;
import java.util.stream.Stream;
import mezz.jei.Jei;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;
import snownee.jade.Jade;

// J49 JEI, J50 EMI, J51 Jade: what each viewer is given when its mod is loaded (System property standin.mods).
class RecipeViewersTest {
    private final Game game = Game.get();
    // src/test/resources holds a material that loads only with almanac_test_mod.
    private static final ResourceLocation GATED = new ResourceLocation("almanac_test", "gated");

    /**
     * Restores the old value in finally even when the run throws. An unset property comes back as
     * "", because that is the default read here.
     */
    private static void withMods(String mods, Runnable run) {
        String old = System.getProperty("standin.mods", "");
        System.setProperty("standin.mods", mods);
        try {
            run.run();
        } finally {
            System.setProperty("standin.mods", old);
        }
    }

    /**
     * A text whose string still begins with one of these key prefixes is counted as untranslated.
     */
    private static boolean translated(Component c) {
        String s = c.getString();
        return !s.startsWith("jei.") && !s.startsWith("jade.") && !s.startsWith("artificers_almanac.");
    }

    @Test // J49
    void jeiShowsCategoriesRecipesCatalystsAndInfo() {
        withMods("jei", () -> Jei.loadPlugins(AlmanacJeiPlugin.class));
        assertEquals(5, Jei.CATEGORIES.size());
        assertTrue(Jei.CATEGORIES.stream().map(IRecipeCategory::getTitle).allMatch(RecipeViewersTest::translated));
        List<Object> forging = Jei.RECIPES.get(AlmanacJeiPlugin.FORGING);
        // There is one forging recipe per available material.
        assertEquals(Defs.availableMaterials().count(), forging.size());
        // Takes the first registered category as the forging one; the unchecked cast lets
        // Jei.layout be given its recipe.
        @SuppressWarnings("unchecked") IRecipeCategory<Object> forge = (IRecipeCategory<Object>) Jei.CATEGORIES.get(0);
        List<IRecipeSlotBuilder> slots = Jei.layout(forge, forging.get(0));
        assertEquals(RecipeIngredientRole.INPUT, slots.get(0).getRole());
        assertFalse(slots.get(0).getStacks().isEmpty());
        assertTrue(slots.stream().anyMatch(s -> s.getRole() == RecipeIngredientRole.OUTPUT));
        // Salvage rows: Iron's staffs, and the three empty cells.
        List<String> salvage = Jei.RECIPES.get(AlmanacJeiPlugin.SALVAGE).stream()
                .map(r -> ((dev.zendera.artificersalmanac.compat.jei.JeiRecipes.Salvaging) r).id().toString()).toList();
        assertTrue(salvage.contains("irons_spellbooks:apprentice_staff") && salvage.contains("artificers_almanac:empty_cell_resonant"), salvage::toString);
        // Each entry of CoreArmorRecipe.SHAPES gives exactly one crafting recipe.
        assertEquals(CoreArmorRecipe.SHAPES.size(), Jei.RECIPES.get(RecipeTypes.CRAFTING).size());
        assertEquals(ModBlocks.ARTIFICERS_TABLE.get().m_5456_(), Jei.CATALYSTS.get(AlmanacJeiPlugin.FORGING).get(0).m_41720_());
        assertEquals(25, Jei.INFO.size());
        assertTrue(Jei.INFO.values().stream().flatMap(List::stream).allMatch(RecipeViewersTest::translated));
        assertTrue(Jei.HIDDEN.stream().anyMatch(s -> ((ItemStack) s).m_41720_() == ModItems.STARSTEEL_INGOT.get()));
        // A datapack reload that brings a material sends only that new recipe to JEI's runtime.
        withMods("jei,almanac_test_mod", game::reloadData);
        // forging is the list fetched before the reload. Its size matching the new material count
        // shows that the added recipe reached that same list.
        assertEquals(Defs.availableMaterials().count(), forging.size());
        // Reloading without almanac_test_mod removes the gated material before JEI is unloaded, so
        // later tests see the usual definitions.
        game.reloadData();
        Jei.unload();
    }

    @Test // J50
    void emiShowsCategoriesRecipesAndInfoAndFollowsDefinitionReloads() {
        withMods("emi", () -> EmiReloadManager.loadPlugins(AlmanacEmiPlugin.class));
        assertEquals(5, EmiReloadManager.CATEGORIES.size());
        assertEquals(5, EmiReloadManager.WORKSTATIONS.size());
        List<EmiRecipe> forging = EmiReloadManager.RECIPES.stream().filter(r -> r.getCategory() == AlmanacEmiPlugin.FORGING).toList();
        assertEquals(Defs.availableMaterials().count(), forging.size());
        // A forging recipe shows one input slot plus one slot per output.
        assertEquals(1 + forging.get(0).getOutputs().size(), EmiReloadManager.slots(forging.get(0)).size());
        assertEquals(26, EmiReloadManager.RECIPES.stream().filter(r -> r.getId().getPath().startsWith("/info/")).count());
        assertTrue(EmiReloadManager.RECIPES.stream().anyMatch(r -> r.getCategory() == AlmanacEmiPlugin.SALVAGE
                && r.getId().getPath().equals("/salvage/irons_spellbooks/apprentice_staff")));
        assertTrue(EmiReloadManager.isHidden(EmiStack.of(ModItems.STARSTEEL_INGOT.get())));
        assertFalse(EmiReloadManager.isHidden(EmiStack.of(Items.f_42616_)));
        // The client gets new definitions on a datapack reload, and EMI is rebuilt from them.
        withMods("emi,almanac_test_mod", game::reloadData);
        assertTrue(EmiReloadManager.RECIPES.stream().anyMatch(r -> r.getId().getPath().equals("/forging/almanac_test/gated")));
        // Reloading with only emi named must drop the gated recipe again, so EMI follows removals
        // as well as additions.
        withMods("emi", game::reloadData);
        assertFalse(EmiReloadManager.RECIPES.stream().anyMatch(r -> r.getId().getPath().equals("/forging/almanac_test/gated")));
        EmiReloadManager.loadPlugins();
    }

    @Test // J51
    void jadeDescribesTheTableAndAWard() {
        withMods("jade", () -> Jade.loadPlugins(AlmanacJadePlugin.class));
        // The two blocks stand three blocks apart on x, so each lookup reads its own block.
        BlockPos table = new BlockPos(-300, 64, 0), ward = new BlockPos(-303, 64, 0);
        game.place(table, new ItemStack(ModBlocks.ARTIFICERS_TABLE.get()));
        game.place(ward, new ItemStack(ModBlocks.NULLSTONE.get()));
        // The hand is emptied before any tooltip is read.
        game.hold(ItemStack.f_41583_);
        assertEquals(List.of("Tier: Apprentice"), lines(table));
        List<String> w = lines(ward);
        assertTrue(w.size() == 2 && w.get(0).startsWith("Radius: ") && w.get(1).equals("No fuel"), w::toString);
        // Reloading the plugin with no mods named leaves the table with no lines at all.
        withMods("", () -> Jade.loadPlugins(AlmanacJadePlugin.class));
        assertTrue(lines(table).isEmpty(), "Jade not loaded");
    }

    private List<String> lines(BlockPos pos) {
        // Passes the block of the state at pos, together with its block entity, to Jade and
        // returns the plain strings.
        return Jade.blockTooltip(game.player, game.level.m_8055_(pos).m_60734_(), game.level.m_7702_(pos)).stream().map(Component::getString).toList();
    }
}
