// Stand-in for JEI, written for this project: the ingredients a recipe view is focused on (none here).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = new IFocusGroup() {};
}
