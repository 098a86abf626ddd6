/*
 * Queries a living entity's Curios inventory through CuriosApi and hands back the matching item
 * stacks instead of slot results.
 */
package dev.zendera.artificersalmanac.mechanic;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Thin curios reads. */
public final class Curios {

    private Curios() {
    }

    /**
     * Empty when the entity has no curios inventory or when nothing matches the filter.
     */
    public static Optional<ItemStack> first(LivingEntity entity, Predicate<ItemStack> filter) {
        return CuriosApi.getCuriosInventory(entity)
                .resolve()
                .flatMap(inv -> inv.findFirstCurio(filter))
                .map(SlotResult::stack);
    }

    /**
     * An entity without a curios inventory gives an empty list, so callers can loop over the
     * result without further checks.
     */
    public static List<ItemStack> all(LivingEntity entity, Predicate<ItemStack> filter) {
        return CuriosApi.getCuriosInventory(entity)
                .resolve()
                .map(inv -> inv.findCurios(filter).stream().map(SlotResult::stack).toList())
                .orElse(List.of());
    }
}
