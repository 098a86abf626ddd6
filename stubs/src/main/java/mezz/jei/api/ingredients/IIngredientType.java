// Stand-in for JEI, written for this project: a kind of ingredient (item stacks).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
