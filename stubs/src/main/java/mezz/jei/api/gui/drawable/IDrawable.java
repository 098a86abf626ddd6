// Stand-in for JEI, written for this project: something drawn in a recipe view, such as a category icon.
package mezz.jei.api.gui.drawable;

import net.minecraft.world.item.ItemStack;

public interface IDrawable {
    ItemStack stack();
}
