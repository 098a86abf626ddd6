// Stand-in for Minecraft, written for this project: base of bows and crossbows.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties props) { super(props); }
}
