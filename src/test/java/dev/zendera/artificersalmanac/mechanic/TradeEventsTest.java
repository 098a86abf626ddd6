/*
 * Checks which almanac offers a master cleric, a level 3 librarian and the wandering trader hold.
 * Each trader is spawned one block apart near x = 7300, and its offer list is flattened by offers
 * into a single string that is compared whole, so the order, price and count of every offer all
 * count. The price dial is lowered only while the cleric's offers are first read, and it is set
 * back to 1.0 in the finally block before the other traders are checked.
 */
package dev.zendera.artificersalmanac.mechanic;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.main.Game;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.Test;

// Trades (J37), at x = 7300.
class TradeEventsTest {
    /**
     * One shared game for the class; both helpers and the test reach the level and spawn through
     * it.
     */
    static final Game g = Game.get();

    /**
     * Reads only the first cost and the result of each offer, joined by single spaces, e.g. "4
     * emerald->1 upgrade_stone"; since text also holds a space, only the whole string can be
     * compared reliably.
     */
    static String offers(List<MerchantOffer> offers) {
        return offers.stream().map(o -> text(o.getCostA()) + "->" + text(o.getResult())).collect(Collectors.joining(" "));
    }

    /**
     * Count, then the item id's path without its namespace, so a mod item and a vanilla one both
     * read as a bare name such as "emerald".
     */
    static String text(ItemStack s) { return s.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_(); }

    // J37 A master cleric and librarian offer the almanac wares of their levels, priced by the price dial;
    // the wandering trader offers shards, chalk, a bind stone and a scroll.
    @Test
    void villagersAndWandererOfferTheWares() {
        Villager cleric = g.spawn(new Villager(EntityType.VILLAGER, g.level), 7300.5, 64, 0.5);
        cleric.setProfession(VillagerProfession.f_35589_);
        cleric.setVillagerLevel(4);
        // Every price in the expected string below is the one under a dial of 0.5.
        AlmanacConfig.TRADE_PRICE.set(0.5);
        try {
            assertEquals("6 manalite_shard->1 emerald 3 emerald->3 arcane_dust 4 emerald->1 upgrade_stone", offers(cleric.getOffers()));
        } finally {
            AlmanacConfig.TRADE_PRICE.set(1.0);
        }
        // Offer index 2 is the upgrade stone from the string above; the cleric's stone carries
        // CLARITY.
        assertEquals(UpgradeMode.CLARITY, UpgradeStoneItem.mode(cleric.getOffers().get(2).getResult()));

        Villager librarian = g.spawn(new Villager(EntityType.VILLAGER, g.level), 7301.5, 64, 0.5);
        librarian.setVillagerLevel(3);
        // Read with the dial back at 1.0: a single scroll offer at 14 emeralds.
        assertEquals("14 emerald->1 unidentified_scroll", offers(librarian.getOffers()));
        WanderingTrader trader = g.spawn(new WanderingTrader(EntityType.WANDERING_TRADER, g.level), 7302.5, 64, 0.5);
        List<MerchantOffer> wares = trader.getOffers();
        assertEquals("4 emerald->3 manalite_shard 3 emerald->2 runic_chalk 16 emerald->1 upgrade_stone 18 emerald->1 unidentified_scroll", offers(wares));
        // Index 2 is the 16-emerald stone; the wanderer's stone is BIND, unlike the cleric's
        // CLARITY.
        assertEquals(UpgradeMode.BIND, UpgradeStoneItem.mode(wares.get(2).getResult()));
        // The three traders are discarded so they don't remain in the level after this test.
        for (var e : List.of(cleric, librarian, trader)) e.m_146870_();
    }
}
