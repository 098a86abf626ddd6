// Stand-in for Minecraft, written for this project: a wandering trader offering its generic and rare pools.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class WanderingTrader extends PathfinderMob {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }

    /**
     * Rebuilt on each call from all listings; Minecraft stores five random generic offers and one
     * rare one.
     */
    public List<MerchantOffer> getOffers() {
        List<MerchantOffer> out = new ArrayList<>();
        for (List<VillagerTrades.ItemListing> pool : List.of(VillagerTrades.WANDERING_GENERIC, VillagerTrades.WANDERING_RARE)) {
            for (VillagerTrades.ItemListing l : pool) {
                MerchantOffer offer = l.getOffer(this, m_217043_());
                if (offer != null) out.add(offer);
            }
        }
        return out;
    }
}
