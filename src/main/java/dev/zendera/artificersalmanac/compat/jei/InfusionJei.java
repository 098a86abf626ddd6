/*
 * Registers JEI recipe types for condensing, infusing and resonating under the mod's namespace and
 * provides a category for each. The three static accessors pass the recipe lists straight from
 * InfusionRecipes. Each category places its slots in setRecipe, then draws arrows and text in draw
 * at fixed pixel positions. All text uses the shared TEXT colour, which the forging and salvage
 * pages also use. The class only holds constants and nested types and is not instantiated.
 */
package dev.zendera.artificersalmanac.compat.jei;

import dev.zendera.artificersalmanac.compat.InfusionRecipes;
import dev.zendera.artificersalmanac.infusion.InfusionRituals;
import dev.zendera.artificersalmanac.infusion.InfusionRules;
import dev.zendera.artificersalmanac.infusion.InfusionText;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class InfusionJei {
    /**
     * Each type binds an id to the record class its category displays; the category constructors
     * below pass these same constants.
     */
    public static final RecipeType<InfusionRecipes.Condensing> CONDENSING =
            RecipeType.create("artificers_almanac", "condensing", InfusionRecipes.Condensing.class);
    public static final RecipeType<InfusionRecipes.Infusing> INFUSING =
            RecipeType.create("artificers_almanac", "infusing", InfusionRecipes.Infusing.class);
    public static final RecipeType<InfusionRecipes.Resonating> RESONATING =
            RecipeType.create("artificers_almanac", "resonating", InfusionRecipes.Resonating.class);

    /**
     * Package-private so the other categories in this package draw in the same colour as these
     * pages.
     */
    static final int TEXT = 0xFF5A4B3A;

    private InfusionJei(){}

    /**
     * Thin pass-throughs that hand the InfusionRecipes lists to JEI unchanged.
     */
    public static List<InfusionRecipes.Condensing> condensing(){ return InfusionRecipes.condensing(); }
    public static List<InfusionRecipes.Infusing> infusing(){ return InfusionRecipes.infusing(); }
    public static List<InfusionRecipes.Resonating> resonating(){ return InfusionRecipes.resonating(); }

    public static final class CondensingCategory extends AbstractRecipeCategory<InfusionRecipes.Condensing> {
        public CondensingCategory(IGuiHelper gui){
            super(CONDENSING, Component.m_237115_("jei.artificers_almanac.condensing"),
                    gui.createDrawableItemLike(ModBlocks.MANA_CONDENSER.get()), 150, 44);
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder b, InfusionRecipes.Condensing r, IFocusGroup focuses){
            b.addSlot(RecipeIngredientRole.INPUT, 1, 6).setStandardSlotBackground().addItemStack(r.casing());
            b.addSlot(RecipeIngredientRole.INPUT, 21, 6).setStandardSlotBackground().addItemStack(r.shards());
            // The third input frame is always added so the layout does not shift; it is filled
            // only when the recipe's extra stack passes the check below.
            IRecipeSlotBuilder extra = b.addSlot(RecipeIngredientRole.INPUT, 41, 6).setStandardSlotBackground();
            if (!r.extra().m_41619_()) extra.addItemStack(r.extra());
            // The output at x 110 leaves room for the arrow drawn at x 80 between the inputs and
            // the cell.
            b.addSlot(RecipeIngredientRole.OUTPUT, 110, 6).setOutputSlotBackground().addItemStack(r.cell());
        }

        @Override
        public void draw(InfusionRecipes.Condensing r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my){
            Font f = Minecraft.m_91087_().f_91062_;
            g.m_280056_(f, "→", 80, 11, TEXT, false);
            // The second line reports the mana range of the cell kind, its base and max values,
            // under the slots.
            g.m_280614_(f, Component.m_237110_("jei.artificers_almanac.condensing.mana",
                    r.kind().base(), r.kind().max()), 0, 32, TEXT, false);
        }
    }

    public static final class InfusingCategory extends AbstractRecipeCategory<InfusionRecipes.Infusing> {
        public InfusingCategory(IGuiHelper gui){
            super(INFUSING, Component.m_237115_("jei.artificers_almanac.infusing"),
                    gui.createDrawableItemLike(ModItems.RESONANT_MANALITE_CELL.get()), 150, 56);
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder b, InfusionRecipes.Infusing r, IFocusGroup focuses){
            IRecipeSlotBuilder in = b.addSlot(RecipeIngredientRole.INPUT, 1, 6)
                    .setStandardSlotBackground().addItemStacks(r.items());
            b.addSlot(RecipeIngredientRole.CATALYST, 21, 6)
                    .setStandardSlotBackground().addItemStack(r.catalyst());
            IRecipeSlotBuilder out = b.addSlot(RecipeIngredientRole.OUTPUT, 110, 6)
                    .setOutputSlotBackground().addItemStacks(r.results());
            // Links the input and output slots so JEI shows matching entries together when cycling
            // or focusing, which relies on items() and results() lining up by index.
            b.createFocusLink(in, out);
        }

        @Override
        public void draw(InfusionRecipes.Infusing r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my){
            Font f = Minecraft.m_91087_().f_91062_;
            g.m_280056_(f, "→", 80, 11, TEXT, false);
            g.m_280614_(f, r.aspect(), 0, 30, TEXT, false);
            g.m_280614_(f, Component.m_237115_("jei.artificers_almanac.infusing.mana"), 0, 42, TEXT, false);
        }
    }

    public static final class ResonatingCategory extends AbstractRecipeCategory<InfusionRecipes.Resonating> {
        public ResonatingCategory(IGuiHelper gui){
            super(RESONATING, Component.m_237115_("jei.artificers_almanac.resonating"),
                    gui.createDrawableItemLike(ModItems.MANALITE_BLOCK_ITEM.get()), 150, 56);
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder b, InfusionRecipes.Resonating r, IFocusGroup focuses){
            b.addSlot(RecipeIngredientRole.INPUT, 1, 6).setStandardSlotBackground().addItemStack(r.before());
            int i = 0;
            // Costs run in 19 px steps from x 24, so three costs sit at x 24, 43 and 62, each in
            // its own input slot.
            for (ItemStack c : r.costs())
                b.addSlot(RecipeIngredientRole.INPUT, 24 + (i++) * 19, 6)
                        .setStandardSlotBackground().addItemStack(c);
            b.addSlot(RecipeIngredientRole.OUTPUT, 132, 6).setOutputSlotBackground().addItemStack(r.after());
        }

        @Override
        public void draw(InfusionRecipes.Resonating r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my){
            Font f = Minecraft.m_91087_().f_91062_;
            // The level line shows the level as a Roman numeral with the experience InfusionRules
            // asks for it; the line below names the table tier InfusionRituals requires for that
            // level.
            g.m_280614_(f, Component.m_237110_("jei.artificers_almanac.resonating.level",
                    InfusionText.roman(r.level()), InfusionRules.xpFor(r.level())), 0, 30, TEXT, false);
            g.m_280614_(f, Component.m_237110_("jei.artificers_almanac.resonating.table",
                    InfusionRituals.tierFor(r.level()).displayName()), 0, 42, TEXT, false);
            // A legendary cost adds a note to the right of the level line, at x 88.
            if (InfusionRituals.cost(r.level()).legendary())
                g.m_280614_(f, Component.m_237115_("jei.artificers_almanac.resonating.legendary"),
                        88, 30, TEXT, false);
        }
    }
}
