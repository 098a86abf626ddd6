/*
 * Treats a mana cell stack as fuel. isFuel accepts only a ManaCellItem whose cell is not the empty
 * kind and that holds positive mana. available reports that mana, or 0 for anything else. drain
 * builds the stack that is left after spending.
 */
package dev.zendera.artificersalmanac.mana;

import dev.zendera.artificersalmanac.item.CellData;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import net.minecraft.world.item.ItemStack;

public final class CellFuel {

    private CellFuel() {
    }

    public static boolean isFuel(ItemStack stack) {
        return stack.m_41720_() instanceof ManaCellItem cell && !cell.isEmptyCell()
                && ManaCellItem.mana(stack) > 0;
    }

    public static int available(ItemStack stack) {
        return isFuel(stack) ? ManaCellItem.mana(stack) : 0;
    }

    /** Returns the fuel stack after {@code amount} mana is drained (an empty cell if spent). */
    public static ItemStack drain(ItemStack stack, int amount) {
        // Non-fuel stacks and amounts of zero or less come back unchanged, so callers can pass any
        // stack here.
        if (!isFuel(stack) || amount <= 0) return stack;
        ManaCellItem item = (ManaCellItem) stack.m_41720_();
        int left = ManaCellItem.mana(stack) - amount;
        ManaCellItem.Kind kind = item.kind(stack);
        // Overdraw clamps: draining 50 from a cell holding 40 gives an empty cell of the same
        // kind, not a negative count.
        if (left <= 0) {
            return ManaCellItem.empty(kind);
        }
        ItemStack out = stack.m_41777_();
        // The new CellData keeps the kind's ordinal and the remaining mana, so draining 30 from
        // 100 stores 70.
        Components.set(out, ModComponents.CELL, new CellData(kind.ordinal(), left));
        return out;
    }
}
