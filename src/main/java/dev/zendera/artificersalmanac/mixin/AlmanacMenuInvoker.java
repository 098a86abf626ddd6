/*
 * Lets code outside a menu add slots by casting the menu to this interface and calling the invoker
 * for the protected slot-adding method.
 */
package dev.zendera.artificersalmanac.mixin;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the protected {@link AbstractContainerMenu#m_38897_}. */
@Mixin(AbstractContainerMenu.class)
public interface AlmanacMenuInvoker {

    @Invoker("addSlot")
    Slot artificers_almanac$addSlot(Slot slot);
}
