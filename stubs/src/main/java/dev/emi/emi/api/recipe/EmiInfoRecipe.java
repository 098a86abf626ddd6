// Stand-in for EMI, written for this project: an info page about some stacks.
package dev.emi.emi.api.recipe;

import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class EmiInfoRecipe implements EmiRecipe {
    public static final EmiRecipeCategory INFO = new EmiRecipeCategory(new ResourceLocation("emi", "info"), null);
    private final List<EmiIngredient> stacks;
    private final List<Component> text;
    private final ResourceLocation id;

    public EmiInfoRecipe(List<EmiIngredient> stacks, List<Component> text, ResourceLocation id) {
        this.stacks = stacks;
        this.text = text;
        this.id = id;
    }

    public EmiRecipeCategory getCategory() { return INFO; }

    public ResourceLocation getId() { return id; }

    public List<EmiIngredient> getInputs() { return stacks; }

    public List<EmiStack> getOutputs() { return List.of(); }

    public int getDisplayWidth() { return 144; }

    /**
     * Counts one 10-pixel row per component with no wrapping, unlike EMI, which wraps text to the
     * width; two components give 40.
     */
    public int getDisplayHeight() { return 20 + 10 * text.size(); }

    public void addWidgets(WidgetHolder widgets) {
        for (int i = 0; i < stacks.size(); i++) widgets.addSlot(stacks.get(i), i * 18, 0);
        for (int i = 0; i < text.size(); i++) widgets.addText(text.get(i), 0, 20 + i * 10, 0xFF000000, false);
    }
}
