// Stand-in for JEI, written for this project: the live recipe lists, to which recipes can be added at run time.
package mezz.jei.api.recipe;

import java.util.List;

public interface IRecipeManager {
    <T> void addRecipes(RecipeType<T> type, List<T> recipes);
}
