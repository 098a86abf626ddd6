// Stand-in for JEI, written for this project: JEI's live state handed to plugins once loaded.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();

    IIngredientManager getIngredientManager();
}
