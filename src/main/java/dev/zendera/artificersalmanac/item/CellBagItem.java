package dev.zendera.artificersalmanac.item;

import com.mojang.serialization.Codec;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.port.StreamCodec;
import dev.zendera.artificersalmanac.registry.ModComponents;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Vial pouch: holds cells as a component, up to its configured capacity. Right-clicking a cell
 * into it stores the cell; right-clicking with nothing takes the last stored cell back out.
 * Using the pouch hands its empty cells back to the player.
 */
public class CellBagItem extends Item {

    /** The cells held, oldest first: (kind ordinal, stored mana) per cell. */
    public record Contents(List<CellData> cells) {
        public static final Contents EMPTY = new Contents(List.of());

        /**
         * The list order is kept on save. That order matters because removeLast always takes the
         * last entry.
         */
        public static final Codec<Contents> CODEC =
                CellData.CODEC.listOf().xmap(Contents::new, Contents::cells);
        public static final StreamCodec<ByteBuf, Contents> STREAM_CODEC =
                CellData.STREAM_CODEC.apply(ByteBufCodecs.list()).map(Contents::new, Contents::cells);
    }

    /** Tooltip image data: the bag's cells and its capacity. */
    public record Tip(List<CellData> cells, int capacity) implements TooltipComponent {}

    @Override
    public Optional<TooltipComponent> m_142422_(ItemStack stack) {
        // Capacity is read from config each time, so the tooltip follows config changes.
        return Optional.of(new Tip(cells(stack), capacity()));
    }

    /** The reinforced pouch takes more cells. */
    private final int capacity;

    public CellBagItem(int capacity, Properties props) {
        super(props);
        this.capacity = capacity;
    }

    public int capacity() {
        // The constructor number only selects which config entry applies: 4 or less uses the plain
        // pouch size, anything larger the reinforced size. The number itself is never the limit.
        return AlmanacConfig.get(capacity <= 4
                ? AlmanacConfig.POUCH_SIZE : AlmanacConfig.REINFORCED_POUCH_SIZE);
    }

    public static List<CellData> cells(ItemStack bag) {
        Contents c = Components.get(bag, ModComponents.CELL_BAG);
        // A bag with no component reads as holding nothing.
        return c == null ? List.of() : c.cells();
    }

    public static void setCells(ItemStack bag, List<CellData> cells) {
        // Stores an unmodifiable snapshot, so later edits to the caller's list do not reach the
        // component. Null elements throw.
        Components.set(bag, ModComponents.CELL_BAG, new Contents(List.copyOf(cells)));
    }

    /** Total stored mana across the bag's cells. */
    public static int mana(ItemStack bag) {
        return cells(bag).stream().mapToInt(CellData::mana).sum();
    }

    private static CellData asCell(ItemStack stack) {
        if (!(stack.m_41720_() instanceof ManaCellItem cell)) return null;
        // Empty cells report 0 mana, so they come back out of the bag as empty cells of the same
        // kind.
        return new CellData(cell.kind(stack).ordinal(), ManaCellItem.mana(stack));
    }

    private static ItemStack toStack(CellData data) {
        var kind = ManaCellItem.Kind.byId(data.kind());
        // Mana above zero restores a sealed cell, capped at the kind's current max. Zero or less
        // restores the shared empty item, keeping the kind.
        return data.mana() > 0
                ? ManaCellItem.sealed(kind, data.mana())
                : ManaCellItem.empty(kind);
    }

    private boolean insert(ItemStack bag, ItemStack cell) {
        CellData data = asCell(cell);
        List<CellData> cells = new ArrayList<>(cells(bag));
        // Both checks run before anything changes, so a non-cell or a full bag leaves both stacks
        // untouched.
        if (data == null || cells.size() >= capacity()) return false;
        cells.add(data);
        setCells(bag, cells);
        // Only one cell moves per click, even from a stack.
        cell.m_41774_(1);
        return true;
    }

    /** Pops the top cell back out (LIFO), or empty if the bag is empty. */
    private ItemStack removeLast(ItemStack bag) {
        // Works on a copy; the stored list is never edited in place.
        List<CellData> cells = new ArrayList<>(cells(bag));
        // Nothing stored: returns the empty stack and leaves the component as it was.
        if (cells.isEmpty()) return ItemStack.f_41583_;
        CellData data = cells.remove(cells.size() - 1);
        setCells(bag, cells);
        return toStack(data);
    }

    @Override
    public boolean m_142207_(ItemStack bag, Slot slot, ClickAction action, Player player) {
        // Only the secondary click acts. Any other click returns false and falls through to
        // default handling.
        if (action != ClickAction.SECONDARY) return false;
        ItemStack carried = slot.m_7993_();
        if (carried.m_41619_()) {
            // Empty slot: take a cell back out into it.
            ItemStack out = removeLast(bag);
            // The click is consumed even when the bag had nothing to give. A cell the slot refuses
            // goes back into the bag.
            if (!out.m_41619_()) {
                ItemStack refused = slot.m_150659_(out);
                if (!refused.m_41619_()) insert(bag, refused);
                else player.m_5496_(SoundEvents.f_184216_, 0.8F, 1.0F);
            }
            return true;
        }
        // insert runs last, so the bag only changes once the item is a cell and the slot check
        // passes.
        if (carried.m_41720_() instanceof ManaCellItem && slot.m_8010_(player)
                && insert(bag, carried)) {
            slot.m_6654_();
            player.m_5496_(SoundEvents.f_184215_, 0.8F, 1.0F);
        }
        // Always consumed here, even when nothing was stored.
        return true;
    }

    @Override
    public boolean m_142305_(ItemStack bag, ItemStack carried, Slot slot,
                             ClickAction action, Player player,
                             SlotAccess access) {
        // The slot check runs before either branch, so a refused slot never changes the bag.
        if (action != ClickAction.SECONDARY || !slot.m_150651_(player)) return false;
        if (carried.m_41619_()) {
            // Carried empty: take a cell back out into the carry.
            ItemStack out = removeLast(bag);
            if (!out.m_41619_()) {
                access.m_142104_(out);
                player.m_5496_(SoundEvents.f_184216_, 0.8F, 1.0F);
            }
            return true;
        }
        // Unlike the slot path, a failed insert returns false so default handling can run.
        if (carried.m_41720_() instanceof ManaCellItem && insert(bag, carried)) {
            player.m_5496_(SoundEvents.f_184215_, 0.8F, 1.0F);
            return true;
        }
        return false;
    }

    // -------- Use: hand the bag's empty cells back --------

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bag = player.m_21120_(hand);
        List<CellData> remaining = new ArrayList<>();
        int drained = 0;
        // Both sides count the empty cells to pick the result. Only the server hands them out and
        // rewrites the list. Cells with mana keep their order.
        for (CellData data : cells(bag)) {
            if (data.mana() <= 0) {
                if (!level.f_46443_) {
                    // Empty cells go to the inventory, or drop if it is full.
                    if (!player.m_150109_().m_36054_(toStack(data))) player.m_36176_(toStack(data), false);
                }
                drained++;
                continue;
            }
            remaining.add(data);
        }
        // No empty cells: pass, with no sound and no change.
        if (drained == 0) return InteractionResultHolder.m_19098_(bag);
        if (!level.f_46443_) setCells(bag, remaining);
        player.m_5496_(SoundEvents.f_184214_, 0.8F, 1.0F);
        return InteractionResultHolder.m_19092_(bag, level.f_46443_);
    }

    // -------- Bag bar --------

    @Override
    public boolean m_142522_(ItemStack stack) {
        // The bar shows whenever the bag holds any cell, even if all are empty.
        return !cells(stack).isEmpty();
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int max = cells(stack).stream()
                .mapToInt(c -> ManaCellItem.Kind.byId(c.kind()).max()).sum();
        // 13 is the full bar width. Two basic cells at default max (600 total) holding 150 mana
        // give round(3.25) = 3. Zero max returns 0 instead of dividing.
        return max == 0 ? 0 : Math.round(13.0F * mana(stack) / max);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0x5FD8FF;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out, TooltipFlag flag) {
        List<CellData> cells = cells(stack);
        out.add(Component.m_237110_("artificers_almanac.tooltip.bag_cells",
                        cells.size(), capacity(), mana(stack))
                .m_130940_(ChatFormatting.AQUA));
        out.add(Component.m_237115_("artificers_almanac.tooltip.bag_use")
                .m_130940_(ChatFormatting.DARK_GRAY));
        out.add(Component.m_237115_("artificers_almanac.tooltip.reserve_slot")
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
