/*
 * Finds the bounding box of the non-empty slots in a crafting grid and copies that box, row by
 * row, into an immutable list with its own width and height. This lets a shape match wherever it
 * sits in the grid. For example, in a 3x3 grid with items at (1,0) and (2,1), the box is x 1..2
 * and y 0..1, giving a 2x2 input whose slot (x,y) is grid slot (1+x)+y*3.
 */
package dev.zendera.artificersalmanac.port;

import java.util.List;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

/** A crafting grid trimmed to the box around its non-empty slots. */
public final class CraftingInput {
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    public static CraftingInput of(CraftingContainer grid) {
        int w = grid.m_39347_(), h = grid.m_39346_();
        // The minimum bounds start past the grid and the maximum bounds start at -1, so maxX stays
        // -1 exactly when no slot holds an item.
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (grid.m_8020_(x + y * w).m_41619_()) continue;
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
            }
        }
        // An empty grid trims to 0x0.
        if (maxX < 0) return new CraftingInput(0, 0, List.of());
        int tw = maxX - minX + 1, th = maxY - minY + 1;
        ItemStack[] items = new ItemStack[tw * th];
        for (int y = 0; y < th; y++) {
            for (int x = 0; x < tw; x++) {
                items[x + y * tw] = grid.m_8020_(minX + x + (minY + y) * w);
            }
        }
        return new CraftingInput(tw, th, List.of(items));
    }

    public int size() {
        return items.size();
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public ItemStack getItem(int index) {
        return items.get(index);
    }

    public ItemStack getItem(int x, int y) {
        return items.get(x + y * width);
    }
}
