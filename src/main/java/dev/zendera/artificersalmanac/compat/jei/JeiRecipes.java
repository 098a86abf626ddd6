/*
 * Builds the row lists that the forging and salvage JEI pages show. forging turns each available
 * material def into one row holding a forged stack per part type. salvaging scans the item
 * registry for items that salvage into parts. Both return fresh lists on every call.
 */
package dev.zendera.artificersalmanac.compat.jei;

import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.Salvage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Data models for the JEI categories, built from the material defs, plus salvage rows. */
public final class JeiRecipes {
    private JeiRecipes(){}

    /** Which parts a material can become, with their stacks. */
    public record Forging(ResourceLocation id, Defs.MaterialDef material, Map<PartType, ItemStack> parts){}

    /** An item and the parts salvaging it yields. */
    public record Salvaging(ResourceLocation id, ItemStack staff, List<ItemStack> parts){}

    public static List<Forging> forging(){
        List<Forging> out = new ArrayList<>();
        // Rows are ordered by rarity ordinal, then by id text, so equal-rarity materials come out
        // alphabetically and the order is stable.
        Defs.availableMaterials()
                .sorted(Comparator
                        .<Map.Entry<ResourceLocation, Defs.MaterialDef>>comparingInt(
                                e -> e.getValue().effectiveRarity().ordinal())
                        .thenComparing(e -> e.getKey().toString()))
                .forEach(e -> {
                    // EnumMap keeps the parts in PartType order, whatever order the def lists them
                    // in.
                    Map<PartType, ItemStack> parts = new EnumMap<>(PartType.class);
                    for (PartType t : e.getValue().parts().keySet()){
                        // Each part is forged with both optional arguments empty and the
                        // material's own school, then turned into the stack the page shows.
                        PartData p = PartFactory.forge(e.getKey(), e.getValue(), t,
                                Optional.empty(), Optional.empty(), e.getValue().school());
                        parts.put(t, PartFactory.stack(p));
                    }
                    out.add(new Forging(e.getKey(), e.getValue(), parts));
                });
        return out;
    }

    public static List<Salvaging> salvaging(){
        List<Salvaging> out = new ArrayList<>();
        for (Item item : BuiltInRegistries.f_257033_){
            // Modular staves are left out of the scan.
            if (item instanceof ModularStaffItem) continue;
            ItemStack stack = new ItemStack(item);
            // A failure in any one item's salvage lookup drops only that item, so the rest of the
            // list is still built.
            try {
                if (!Salvage.allowed(stack)) continue;
                List<ItemStack> parts = Salvage.parts(stack).stream().map(PartFactory::stack).toList();
                if (!parts.isEmpty()) out.add(new Salvaging(BuiltInRegistries.f_257033_.m_7981_(item), stack, parts));
            } catch (RuntimeException ignored){
                // items whose salvage lookup fails are skipped
            }
        }
        return out;
    }
}
