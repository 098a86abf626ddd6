// Stand-in for Minecraft, written for this project: the shield item type.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties props) { super(props); }
}
