package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A manalite cell. Three kinds — basic, reinforced and resonant — with configurable base and
 * maximum mana. A cell is two items:
 * <ul>
 *   <li><b>sealed</b> — one item per kind; stored mana lives in the cell component, capped at
 *       the kind's maximum.</li>
 *   <li><b>empty</b> — one shared item; its kind is kept in the cell component.</li>
 * </ul>
 */
public class ManaCellItem extends Item {

    /**
     * The ordinal is saved in CellData and used to index config lookups. Reordering or inserting
     * constants changes what saved cells and config entries mean.
     */
    public enum Kind {
        /**
         * These numbers are the fallbacks passed to the config lookup alongside the ordinal.
         */
        BASIC(100, 300),
        REINFORCED(300, 800),
        RESONANT(900, 2000);

        private final int base, max;

        Kind(int base, int max) { this.base = base; this.max = max; }

        public int base() { return AlmanacConfig.atInt(AlmanacConfig.CELL_BASE, ordinal(), base); }
        /** Capacity, never below the base. */
        public int max() { return Math.max(base(), AlmanacConfig.atInt(AlmanacConfig.CELL_MAX, ordinal(), max)); }

        public String key() { return name().toLowerCase(Locale.ROOT); }

        public static Kind byId(int id) {
            Kind[] kinds = values();
            // Out-of-range ids clamp instead of throwing: a negative id reads as BASIC, 7 reads as
            // RESONANT.
            return kinds[Math.max(0, Math.min(kinds.length - 1, id))];
        }

        /** The sealed item of this kind. */
        public Item sealedItem() {
            return switch (this) {
                case BASIC -> ModItems.MANALITE_CELL.get();
                case REINFORCED -> ModItems.REINFORCED_MANALITE_CELL.get();
                case RESONANT -> ModItems.RESONANT_MANALITE_CELL.get();
            };
        }

        /** Random material returned when a cell of this kind is recycled. */
        public ItemStack recycle(RandomSource random) {
            return switch (this) {
                case BASIC -> new ItemStack(random.m_188499_()
                        ? ModItems.MANASTEEL_NUGGET.get() : ModItems.MANALITE_SHARD.get());
                // Three equal outcomes: an ingot, a shard, or the vanilla item.
                case REINFORCED -> switch (random.m_188503_(3)) {
                    case 0 -> new ItemStack(ModItems.MANASTEEL_INGOT.get());
                    case 1 -> new ItemStack(ModItems.MANALITE_SHARD.get());
                    default -> new ItemStack(Items.f_41904_);
                };
                case RESONANT -> {
                    // Small chance of a manalite block or arcane dust, otherwise an ingot or a shard.
                    if (random.m_188501_() < 0.1f) yield new ItemStack(ModItems.MANALITE_BLOCK_ITEM.get());
                    if (random.m_188501_() < 0.2f) yield new ItemStack(ModItems.ARCANE_DUST.get());
                    yield new ItemStack(random.m_188499_()
                            ? ModItems.MANASTEEL_INGOT.get() : ModItems.MANALITE_SHARD.get());
                }
            };
        }
    }

    private final Kind kind;
    private final boolean empty;

    public ManaCellItem(Kind kind, boolean empty, Item.Properties props) {
        super(props);
        this.kind = kind;
        this.empty = empty;
    }

    /** A sealed cell's kind, or an empty cell's stored kind. */
    public Kind kind(ItemStack stack) {
        CellData data = Components.get(stack, ModComponents.CELL);
        // Sealed items fix their kind by item. Only empty items read it from the component,
        // falling back to the constructor kind when the component is missing.
        return empty && data != null ? Kind.byId(data.kind()) : kind;
    }

    public boolean isEmptyCell() { return empty; }

    /** Stored mana — sealed cells only. A sealed stack without the component reads as its
     *  kind's base. */
    public static int mana(ItemStack stack) {
        if (!(stack.m_41720_() instanceof ManaCellItem cell) || cell.empty) return 0;
        CellData data = Components.get(stack, ModComponents.CELL);
        // The stored value is returned as-is, with no cap applied on read.
        return data == null ? cell.kind.base() : data.mana();
    }

    /** Freshly sealed cell of a kind, its mana capped at the kind's maximum. */
    public static ItemStack sealed(Kind kind, int mana) {
        ItemStack stack = new ItemStack(kind.sealedItem());
        // Mana is capped at creation: with defaults, sealed(BASIC, 500) stores 300.
        Components.set(stack, ModComponents.CELL, new CellData(kind.ordinal(), Math.min(kind.max(), mana)));
        return stack;
    }

    public static ItemStack empty(Kind kind) {
        ItemStack stack = new ItemStack(ModItems.EMPTY_MANALITE_CELL.get());
        // An empty cell keeps only its kind; mana is always 0.
        Components.set(stack, ModComponents.CELL, new CellData(kind.ordinal(), 0));
        return stack;
    }

    // -------- Bar --------

    @Override
    public boolean m_142522_(ItemStack stack) {
        return !empty;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Example: a reinforced cell holding 400 of 800 gives round(6.5) = 7 of 13.
        return Math.round(13.0F * mana(stack) / kind.max());
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0x5FD8FF;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out, TooltipFlag flag) {
        if (empty) {
            out.add(Component.m_237110_("artificers_almanac.tooltip.cell_empty",
                    Component.m_237115_("artificers_almanac.cell_kind." + kind(stack).key()))
                    .m_130940_(ChatFormatting.GRAY));
            out.add(Component.m_237115_("artificers_almanac.tooltip.cell_recycle")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            out.add(Component.m_237110_("artificers_almanac.tooltip.cell_mana", mana(stack), kind.max())
                    .m_130940_(ChatFormatting.AQUA));
            out.add(Component.m_237115_("artificers_almanac.tooltip.cell_use")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
