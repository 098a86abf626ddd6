package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.item.CellBagItem;
import dev.zendera.artificersalmanac.item.CellData;
import dev.zendera.artificersalmanac.item.ManaCellItem;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

/** Hover tooltip for the cell bag: renders the bag's cells as a mini slot grid with live charge. */
public class CellBagTooltip implements ClientTooltipComponent {
    private static final int SLOT = 18;
    private static final int COLS = 5;

    private final List<CellData> cells;
    private final int capacity;

    public CellBagTooltip(CellBagItem.Tip tip) {
        this.cells = tip.cells();
        this.capacity = tip.capacity();
    }

    private int rows() {
        // This is ceiling division: capacity 7 gives 2 rows, and capacity 0 gives 0 rows and a
        // height of 4.
        return (capacity + COLS - 1) / COLS;
    }

    @Override
    public int m_142103_() {
        // Each row takes 20px, an 18px slot plus the 2px bar strip, matching the row spacing in
        // m_183452_.
        return rows() * 20 + 4; // each row gets a charge bar strip
    }

    @Override
    public int m_142069_(Font font) {
        // Width stops growing at 5 columns: 3 cells give 56px, and 12 give 92px.
        return Math.min(capacity, COLS) * SLOT + 2;
    }

    @Override
    public void m_183452_(Font font, int mouseX, int mouseY, GuiGraphics g) {
        // Every capacity slot gets a plate, but only the first cells.size() get an icon and bar.
        // Cells past capacity are not drawn.
        for (int i = 0; i < capacity; i++) {
            int x = mouseX + (i % COLS) * SLOT;
            int y = mouseY + (i / COLS) * (SLOT + 2); // bar strip
            g.m_280509_(x, y, x + SLOT - 1, y + SLOT - 1, BookUi.SLOT);
            g.m_280637_(x, y, SLOT - 1, SLOT - 1, BookUi.LINE);
            if (i < cells.size()) {
                CellData cell = cells.get(i);
                ManaCellItem.Kind kind = ManaCellItem.Kind.byId(cell.kind());
                // Sealed shell while charged, empty drained shell once burnt out.
                g.m_280480_(cell.mana() > 0 ? ManaCellItem.sealed(kind, cell.mana())
                        : ManaCellItem.empty(kind), x, y);
                // Fill spans 0 to 15px, the width of the strip. Mana 40 of max 100 gives
                // round(600/100) = 6. Math.max(1, …) keeps a zero max from dividing by zero.
                int fill = Math.round((float) (15 * cell.mana()) / Math.max(1, kind.max()));
                g.m_280509_(x + 1, y + SLOT, x + SLOT - 2, y + SLOT + 2, 0xFF0A1024);
                if (fill > 0) {
                    g.m_280509_(x + 1, y + SLOT, x + 1 + fill, y + SLOT + 2, 0xFF5FD8FF);
                }
            }
        }
    }
}
