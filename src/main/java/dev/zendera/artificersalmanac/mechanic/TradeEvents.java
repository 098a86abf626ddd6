/*
 * Adds almanac items to villager and wandering-trader offer pools when the TRADES toggle is on.
 * Sell listings charge emeralds scaled by the TRADE_PRICE dial through price, while buy listings
 * pay a flat single emerald. Each listing is a lambda that the game calls to build a fresh offer,
 * so both the price and the result stack are computed per offer rather than once at registration.
 */
package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.UnidentifiedScrollItem;
import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.registry.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Adds almanac wares to villager and wandering-trader trade pools, gated by the
 * {@code TRADES} config.
 */
public final class TradeEvents {
    private TradeEvents() {
    }

    /** Emerald cost, scaled by the price dial (at least 1). */
    private static int price(int emeralds) {
        // The dial scales the price and the result is rounded, with a minimum of 1. For example,
        // 14 at 1.5 gives 21, and 1 at 0.3 rounds to 0, which becomes 1.
        return Math.max(1, (int) Math.round(emeralds * AlmanacConfig.get(AlmanacConfig.TRADE_PRICE)));
    }

    /** Sell: emeralds → stack. */
    private static VillagerTrades.ItemListing sell(Supplier<ItemStack> result, int emeralds, int uses, int xp) {
        // Each call builds a new offer, so every villager gets its own result stack and the price
        // reflects the dial at that moment. Every offer uses a 0.05 price multiplier.
        return (t, r) -> new MerchantOffer(new ItemStack(Items.f_42616_, price(emeralds)), result.get(), uses, xp,
                0.05f);
    }

    /** Buy: a stack → emeralds. */
    private static VillagerTrades.ItemListing buy(Item item, int count, int uses, int xp) {
        // Buy offers ignore the price dial and always pay exactly one emerald for count items.
        return (t, r) -> new MerchantOffer(new ItemStack(item, count), new ItemStack(Items.f_42616_), uses, xp, 0.05f);
    }

    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent e) {
        // When trades are disabled the pools are left exactly as the game built them.
        if (!AlmanacConfig.on(AlmanacConfig.TRADES))
            return;
        Int2ObjectMap<List<VillagerTrades.ItemListing>> t = e.getTrades();
        // The keys of t are villager levels, and each listing is added to the list for the level
        // at which it should appear.
        var p = e.getType();
        if (p == VillagerProfession.f_35589_) {
            t.get(2).add(buy(ModItems.MANALITE_SHARD.get(), 6, 12, 10));
            t.get(3).add(sell(() -> new ItemStack(ModItems.ARCANE_DUST.get(), 3), 5, 12, 15));
            t.get(4).add(sell(() -> UpgradeStoneItem.stack(UpgradeMode.CLARITY, 1), 8, 6, 20));
        } else if (p == VillagerProfession.f_35594_) {
            // The scroll is rolled from the trade's random source r, so each villager's offer can
            // differ.
            t.get(3).add((tr, r) -> new MerchantOffer(new ItemStack(Items.f_42616_, price(14)),
                    UnidentifiedScrollItem.random(r), 4, 15, 0.05f));
            t.get(4).add(sell(() -> new ItemStack(ModItems.RUNIC_CHALK.get(), 4), 6, 8, 15));
        } else if (p == VillagerProfession.f_35598_ || p == VillagerProfession.f_35599_) {
            t.get(3).add(sell(() -> new ItemStack(ModItems.MANASTEEL_INGOT.get()), 9, 8, 15));
            t.get(4).add(sell(() -> UpgradeStoneItem.stack(UpgradeMode.TEMPER, 1), 12, 4, 20));
        }
    }

    @SubscribeEvent
    public static void onWanderer(WandererTradesEvent e) {
        if (!AlmanacConfig.on(AlmanacConfig.TRADES))
            return;
        // Generic listings go to the wanderer's common pool, while the upgrade stone and scroll
        // below go to its rare pool.
        e.getGenericTrades().add(sell(() -> new ItemStack(ModItems.MANALITE_SHARD.get(), 3), 4, 8, 1));
        e.getGenericTrades().add(sell(() -> new ItemStack(ModItems.RUNIC_CHALK.get(), 2), 3, 8, 1));
        e.getRareTrades().add(sell(() -> UpgradeStoneItem.stack(UpgradeMode.BIND, 1), 16, 2, 1));
        e.getRareTrades().add((tr, r) -> new MerchantOffer(new ItemStack(Items.f_42616_, price(18)),
                UnidentifiedScrollItem.random(r), 2, 1, 0.05f));
    }
}
