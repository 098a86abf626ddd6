// Stand-in for JEI, written for this project: the slots of a laid-out recipe, as given to draw.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
