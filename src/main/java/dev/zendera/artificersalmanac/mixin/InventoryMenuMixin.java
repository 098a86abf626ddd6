package dev.zendera.artificersalmanac.mixin;

import dev.zendera.artificersalmanac.menu.BackSlot;
import dev.zendera.artificersalmanac.menu.ManaCellSlot;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the mana cell slot to every player's inventory menu, plus a back slot when spell_atlas
 * isn't loaded and {@link ManaCellSlot#backpackMod()} allows it.
 */
@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin {

    /**
     * TAIL appends these slots after every slot the menu already has, so their indices come after
     * the existing slots.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void artificers_almanac$manaCellSlot(Inventory inventory, boolean active, Player owner, CallbackInfo ci) {
        ((AlmanacMenuInvoker) this).artificers_almanac$addSlot(new ManaCellSlot(owner));
        // Client and server both build this menu. The condition has to give the same answer on
        // each side, or slot indices stop matching.
        if (!ModList.get().isLoaded("spell_atlas") && ManaCellSlot.backpackMod()) {
            ((AlmanacMenuInvoker) this).artificers_almanac$addSlot(new BackSlot(owner));
        }
    }
}
