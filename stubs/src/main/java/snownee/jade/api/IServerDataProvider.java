// Stand-in for Jade, written for this project: writes server-side data for a looked-at target.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface IServerDataProvider<T> {
    void appendServerData(CompoundTag data, T accessor);

    ResourceLocation getUid();
}
