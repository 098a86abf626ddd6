// Stand-in for Minecraft, written for this project: a villager whose offers are rolled from its profession's pools up to its level.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private VillagerProfession profession = VillagerProfession.f_35594_;
    private int villagerLevel = 1;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public VillagerProfession getProfession() { return profession; }
    public void setProfession(VillagerProfession profession) { this.profession = profession; }
    public int getVillagerLevel() { return villagerLevel; }
    public void setVillagerLevel(int level) { villagerLevel = level; }

    /**
     * Rebuilt on each call from every listing up to the villager's level; Minecraft stores offers
     * and picks two random listings per level.
     */
    public List<MerchantOffer> getOffers() {
        List<MerchantOffer> out = new ArrayList<>();
        for (int level = 1; level <= villagerLevel; level++) {
            for (VillagerTrades.ItemListing l : VillagerTrades.TRADES.get(profession).get(level)) {
                MerchantOffer offer = l.getOffer(this, m_217043_());
                if (offer != null) out.add(offer);
            }
        }
        return out;
    }
}
