/*
 * Reads and spends the mana stored in a mana cell or cell bag worn in the Curios slot named by
 * SLOT. available and take both go through slot, which keeps only the first matching curio whose
 * slot identifier equals SLOT, so a reserve item worn in any other slot is ignored. take returns
 * how much it removed, which may be less than the amount asked for.
 */
package dev.zendera.artificersalmanac.infusion;

import dev.zendera.artificersalmanac.item.CellBagItem;
import dev.zendera.artificersalmanac.item.CellData;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * The mana held by a mana cell or cell bag worn in the mana cell curio slot.
 */
public final class ManaReserve {

	public static final String SLOT = "mana_cell";

	private ManaReserve() {
	}

	public static boolean isReserve(ItemStack stack) {
		return stack.m_41720_() instanceof CellBagItem || stack.m_41720_() instanceof ManaCellItem;
	}

	private static Optional<SlotResult> slot(Player player) {
		return CuriosApi.getCuriosInventory(player).resolve()
			.flatMap(inv -> inv.findCurios(ManaReserve::isReserve).stream()
				.filter(r -> r.slotContext().identifier().equals(SLOT)).findFirst());
	}

	public static int available(Player player) {
		return slot(player).map(r -> r.stack().m_41720_() instanceof CellBagItem
			? CellBagItem.mana(r.stack())
			: ManaCellItem.mana(r.stack())).orElse(0);
	}

	/** Removes up to {@code amount} and reports what was actually removed. */
	public static int take(Player player, int amount) {
		if (amount <= 0) {
			return 0;
		}
		Optional<SlotResult> found = slot(player);
		if (found.isEmpty()) {
			return 0;
		}
		SlotResult result = found.get();
		ItemStack stack = result.stack();

		if (stack.m_41720_() instanceof CellBagItem) {
			// Spend the emptiest cell first.
			List<CellData> cells = new ArrayList<>(CellBagItem.cells(stack));
			// Only cells that still hold mana get an index here, so empty cells are skipped.
			List<Integer> order = new ArrayList<>();
			for (int i = 0; i < cells.size(); i++) {
				if (cells.get(i).mana() > 0) {
					order.add(i);
				}
			}
			// The emptiest cell comes first. Cells holding 30, 0 and 10 with a request for 25 give
			// the order [2, 0]. Cell 2 gives 10 and cell 0 gives 15, leaving 15, 0, 0 and
			// returning 25.
			order.sort(Comparator.comparingInt(i -> cells.get(i).mana()));
			int got = 0;
			for (int i : order) {
				if (got >= amount) {
					break;
				}
				CellData c = cells.get(i);
				int moved = Math.min(c.mana(), amount - got);
				cells.set(i, new CellData(c.kind(), c.mana() - moved));
				got += moved;
			}
			// The copied list is written back once, after all cells are updated.
			CellBagItem.setCells(stack, cells);
			return got;
		}

		int have = ManaCellItem.mana(stack);
		int taken = Math.min(have, amount);
		if (taken <= 0) {
			return 0;
		}
		ManaCellItem.Kind kind = ((ManaCellItem)stack.m_41720_()).kind(stack);
		// A fully drained single cell is swapped in its slot for ManaCellItem.empty(kind).
		// Otherwise the CELL component is rewritten with kind.ordinal() and the mana left.
		if (taken >= have) {
			CuriosApi.getCuriosInventory(player).resolve().ifPresent(inv -> inv.setEquippedCurio(result.slotContext().identifier(), result.slotContext().index(), ManaCellItem.empty(kind)));
		} else {
			Components.set(stack, ModComponents.CELL, new CellData(kind.ordinal(), have - taken));
		}
		return taken;
	}

}
