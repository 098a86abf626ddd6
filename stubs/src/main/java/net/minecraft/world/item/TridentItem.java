// Stand-in for Minecraft, written for this project: the trident item type.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties props) { super(props); }
}
