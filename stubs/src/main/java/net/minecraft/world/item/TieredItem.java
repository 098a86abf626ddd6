// Stand-in for Minecraft, written for this project: an item made of a tool tier, which sets its durability.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties props) {
        super(props.m_41503_(tier.getUses()));
        this.tier = tier;
    }

    public Tier getTier() { return tier; }
}
