// Stand-in for Jade, written for this project: the block a player looks at: its block entity and the server data gathered for it.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

public record BlockAccessor(Player getPlayer, BlockEntity getBlockEntity, CompoundTag getServerData) {
}
