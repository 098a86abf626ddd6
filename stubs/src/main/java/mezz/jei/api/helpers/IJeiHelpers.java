// Stand-in for JEI, written for this project: JEI's helpers for plugins.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    default IGuiHelper getGuiHelper() {
        return IGuiHelper.INSTANCE;
    }
}
