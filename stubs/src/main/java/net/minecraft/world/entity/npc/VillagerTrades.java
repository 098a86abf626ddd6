// Stand-in for Minecraft, written for this project: trade pools by profession and villager level (1-5), and the wandering trader's pools; listeners of Forge's trade events fill them.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    public static final Map<VillagerProfession, Int2ObjectMap<List<ItemListing>>> TRADES = new LinkedHashMap<>();
    public static final List<ItemListing> WANDERING_GENERIC = new ArrayList<>(), WANDERING_RARE = new ArrayList<>();

    static {
        for (VillagerProfession p : VillagerProfession.ALL) {
            Int2ObjectMap<List<ItemListing>> byLevel = new Int2ObjectOpenHashMap<>();
            for (int level = 1; level <= 5; level++) byLevel.put(level, new ArrayList<>());
            TRADES.put(p, byLevel);
        }
    }

    @FunctionalInterface
    public interface ItemListing {
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }
}
