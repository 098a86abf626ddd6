// Stand-in for Minecraft, written for this project: the vanilla damage types used here.
package net.minecraft.world.damagesource;

public class DamageTypes {
    public static final DamageType GENERIC = new DamageType("generic", 0);
    public static final DamageType MAGIC = new DamageType("magic", 0);
    public static final DamageType MOB_ATTACK = new DamageType("mob", 0.1f);
    public static final DamageType PLAYER_ATTACK = new DamageType("player", 0.1f);
}
