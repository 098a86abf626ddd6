// Stand-in for Jade, written for this project: the entity a player looks at.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public record EntityAccessor(Player getPlayer, Entity getEntity) {
}
