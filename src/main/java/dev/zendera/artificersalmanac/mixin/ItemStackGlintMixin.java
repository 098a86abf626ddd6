/*
 * Makes every item stack carrying the GLINT component report the enchantment foil, answering true
 * at the start of the check.
 */
package dev.zendera.artificersalmanac.mixin;

import dev.zendera.artificersalmanac.port.Components;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Forces the enchantment glint on stacks carrying the GLINT component. */
@Mixin(ItemStack.class)
public abstract class ItemStackGlintMixin {

    @Inject(method = "hasFoil", at = @At("HEAD"), cancellable = true)
    private void artificersAlmanac$glint(CallbackInfoReturnable<Boolean> cir) {
        // Without the component the cancellable callback is left alone, so the normal foil result
        // applies.
        if (Components.has((ItemStack) (Object) this, Components.GLINT)) {
            cir.setReturnValue(true);
        }
    }
}
