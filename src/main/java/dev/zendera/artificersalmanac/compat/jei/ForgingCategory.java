/*
 * Shows one forgeable material per JEI page: its ingredient as input, one output per part it
 * becomes, and, for a schoolless material that yields a core, a catalyst slot of school focus
 * items. setRecipe places the slots, and draw adds the tier and rarity requirement, a cost under
 * each output and a category line at the bottom. Both walk PartType in one order, so the text and
 * the slots share columns.
 */
package dev.zendera.artificersalmanac.compat.jei;

import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.registry.ModBlocks;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class ForgingCategory extends AbstractRecipeCategory<JeiRecipes.Forging> {
    /**
     * Page size in pixels; the bottom text line at y 49 has to fit within H.
     */
    private static final int W = 150, H = 58;

    public ForgingCategory(IGuiHelper gui){
        super(AlmanacJeiPlugin.FORGING, Component.m_237115_("jei.artificers_almanac.forging"),
                gui.createDrawableItemLike(ModBlocks.ARTIFICERS_TABLE.get()), W, H);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, JeiRecipes.Forging r, IFocusGroup focuses){
        b.addSlot(RecipeIngredientRole.INPUT, 1, 14).setStandardSlotBackground()
                .addIngredients(r.material().ingredient());
        // Every focus item of every registered school is offered; if none are found, the slot is
        // left out.
        if (r.parts().containsKey(PartType.CORE) && r.material().school().isEmpty()){
            List<ItemStack> foci = new ArrayList<>();
            SchoolRegistry.REGISTRY.get().getValues()
                    .forEach(s -> BuiltInRegistries.f_257033_.m_206058_(s.getFocus())
                            .forEach(h -> foci.add(new ItemStack(h))));
            if (!foci.isEmpty()) b.addSlot(RecipeIngredientRole.CATALYST, 1, 36)
                    .setStandardSlotBackground().addItemStacks(foci);
        }
        int i = 0;
        // i advances for every type, present or not, so each type keeps a fixed 26 px column: the
        // third type sits at x 96 even if the first two are missing.
        for (PartType t : PartType.values()){
            ItemStack out = r.parts().get(t);
            if (out != null) b.addSlot(RecipeIngredientRole.OUTPUT, 44 + i * 26, 14)
                    .setOutputSlotBackground().addItemStack(out);
            i++;
        }
    }

    @Override
    public void draw(JeiRecipes.Forging r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my){
        Font f = Minecraft.m_91087_().f_91062_;
        g.m_280614_(f, Component.m_237110_("jei.artificers_almanac.requires",
                r.material().tier().displayName(), r.material().effectiveRarity().displayName()),
                0, 0, InfusionJei.TEXT, false);
        g.m_280056_(f, "→", 26, 19, InfusionJei.TEXT, false);
        int i = 0;
        for (PartType t : PartType.values()){
            if (r.parts().containsKey(t)){
                String cost = "×" + r.material().costFor(t);
                // Centres the cost under its slot, with 9 being half an 18 px slot: the second
                // column with a 12 px wide string gives x = 44 + 26 + 9 − 6 = 73.
                g.m_280056_(f, cost, 44 + i * 26 + 9 - f.m_92895_(cost) / 2, 38, InfusionJei.TEXT, false);
            }
            i++;
        }
        MutableComponent kind = Component
                .m_237115_("artificers_almanac.category." + r.material().category().m_7912_())
                .m_130946_(" · ")
                .m_7220_(Component.m_237115_("artificers_almanac.class." + r.material().klass().m_7912_()));
        // The school suffix is appended to the same component, after the category and class.
        r.material().school().ifPresent(sc -> kind.m_130946_(" · ")
                .m_7220_(Component.m_237110_("artificers_almanac.tooltip.school",
                        Schools.name(sc))));
        g.m_280614_(f, kind.m_130940_(ChatFormatting.DARK_PURPLE), 0, 49, InfusionJei.TEXT, false);
    }
}
