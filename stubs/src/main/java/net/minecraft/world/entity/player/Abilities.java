// Stand-in for Minecraft, written for this project: a player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, f_35935_, mayfly, f_35937_, mayBuild = true;
}
