/*
 * Matches fixed ingot patterns in which one cell holds a core part with a school, and crafts the
 * matching Manasteel armor piece. result() tries each Shape against the grid cell by cell, and on
 * success stores the core's school and rarity index as an ArmorCore component on the new stack.
 * matches() and assemble() share result(), with an empty stack meaning no match.
 */
package dev.zendera.artificersalmanac.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.port.CraftingInput;
import dev.zendera.artificersalmanac.port.StreamCodec;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModRecipes;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Crafting of Manasteel armor with a core in place of one ingot. The result stores the core's
 * school and rarity.
 */
public class CoreArmorRecipe extends CustomRecipe {
    public static final List<Shape> SHAPES = List.of(
            new Shape(new String[]{"III", "ICI"}, ModItems.MANASTEEL_HELMET::get),
            new Shape(new String[]{"ICI", "III", "III"}, ModItems.MANASTEEL_CHESTPLATE::get),
            new Shape(new String[]{"III", "ICI", "I I"}, ModItems.MANASTEEL_LEGGINGS::get),
            new Shape(new String[]{"ICI", "I I"}, ModItems.MANASTEEL_BOOTS::get));

    public CoreArmorRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /** Part data of a core part that has a school, otherwise null. */
    public static PartData core(ItemStack s) {
        if (s.m_41720_() instanceof PartItem p && p.type() == PartType.CORE) {
            PartData d = Components.get(s, ModComponents.PART);
            // A core part without PartData or without a school is not accepted as a core.
            if (d != null && d.school().isPresent()) return d;
        }
        return null;
    }

    /** School and rarity of the core, stored on the crafted armor. */
    public record ArmorCore(String school, int rarity) {
        /**
         * rarity may be absent in saved data and then reads as 0; school is required.
         */
        public static final Codec<ArmorCore> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("school").forGetter(ArmorCore::school),
                Codec.INT.optionalFieldOf("rarity", 0).forGetter(ArmorCore::rarity)).apply(i, ArmorCore::new));
        /**
         * The network form writes school as UTF-8 text and then rarity as a VarInt, in that order.
         */
        public static final StreamCodec<ByteBuf, ArmorCore> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, ArmorCore::school, ByteBufCodecs.VAR_INT, ArmorCore::rarity, ArmorCore::new);
    }

    public record Shape(String[] rows, Supplier<Item> result) {}

    private static ItemStack result(CraftingInput in) {
        for (Shape shape : SHAPES) {
            // The grid size must equal the pattern size exactly, so a helmet needs width 3 and
            // height 2.
            if (in.width() != shape.rows()[0].length() || in.height() != shape.rows().length) continue;
            PartData core = null;
            boolean ok = true;
            outer:
            for (int y = 0; y < in.height(); y++) {
                for (int x = 0; x < in.width(); x++) {
                    ItemStack s = in.getItem(x, y);
                    switch (shape.rows()[y].charAt(x)) {
                        case 'I' -> { ok = s.m_150930_(ModItems.MANASTEEL_INGOT.get()); }
                        // The assignment keeps the core found, so its school and rarity can be
                        // read after the scan.
                        case 'C' -> { ok = (core = core(s)) != null; }
                        default -> { ok = s.m_41619_(); }
                    }
                    // One wrong cell ends both loops with ok false, and the next shape is tried.
                    if (!ok) break outer;
                }
            }
            if (ok && core != null) {
                ItemStack out = new ItemStack(shape.result().get());
                // Stored rarity is the core rarity's legacyIndex, and school is its string form.
                Components.set(out, ModComponents.ARMOR_CORE,
                        new ArmorCore(core.school().get().toString(), core.rarity().legacyIndex()));
                return out;
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    public boolean matches(CraftingContainer grid, Level level) {
        return !result(CraftingInput.of(grid)).m_41619_();
    }

    @Override
    public ItemStack assemble(CraftingContainer grid, RegistryAccess regs) {
        return result(CraftingInput.of(grid));
    }

    @Override
    public boolean m_8004_(int w, int h) {
        // At least 3x2 - smaller grids can't hold any shape
        return w >= 3 && h >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.CORE_ARMOR.get();
    }
}
