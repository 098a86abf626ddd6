/*
 * Draws the JEI salvage page: the item on the left, the parts it breaks into as outputs followed
 * by one arcane dust slot, and a line giving the configured part loss chance as a percentage.
 */
package dev.zendera.artificersalmanac.compat.jei;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class SalvageCategory extends AbstractRecipeCategory<JeiRecipes.Salvaging> {
    private static final int W = 150, H = 40;

    public SalvageCategory(IGuiHelper gui){
        super(AlmanacJeiPlugin.SALVAGE, Component.m_237115_("jei.artificers_almanac.salvage"),
                gui.createDrawableItemLike(ModBlocks.SALVAGE_ANVIL.get()), W, H);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, JeiRecipes.Salvaging r, IFocusGroup focuses){
        b.addSlot(RecipeIngredientRole.INPUT, 1, 6).setStandardSlotBackground().addItemStack(r.staff());
        int i = 0;
        for (ItemStack p : r.parts())
            b.addSlot(RecipeIngredientRole.OUTPUT, 44 + (i++) * 21, 6)
                    .setOutputSlotBackground().addItemStack(p);
        // arcane dust slot after the parts
        b.addSlot(RecipeIngredientRole.OUTPUT, 44 + i * 21, 6).setOutputSlotBackground()
                .addItemStack(new ItemStack(ModItems.ARCANE_DUST.get()));
    }

    @Override
    public void draw(JeiRecipes.Salvaging r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my){
        Font f = Minecraft.m_91087_().f_91062_;
        // Arrow between the input at x 1 and the first part at x 44.
        g.m_280056_(f, "→", 26, 11, InfusionJei.TEXT, false);
        // The config value is treated as a fraction, scaled and rounded to a whole percent: 0.25
        // becomes 25.
        int loss = (int) Math.round(AlmanacConfig.get(AlmanacConfig.PART_LOSS_CHANCE) * 100.0);
        g.m_280614_(f, Component.m_237110_("jei.artificers_almanac.loss", loss), 0, 30, InfusionJei.TEXT, false);
    }
}
