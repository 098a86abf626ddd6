// Stand-in for JEI, written for this project: makes drawables.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public interface IGuiHelper {
    IGuiHelper INSTANCE = new IGuiHelper() {};

    default IDrawable createDrawableItemLike(ItemLike item) {
        ItemStack stack = new ItemStack(item);
        return () -> stack;
    }
}
