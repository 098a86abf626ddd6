// Stand-in for Jade, written for this project: Jade's per-provider switches (all on here).
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    IPluginConfig ALL_ON = id -> true;

    boolean get(ResourceLocation key);
}
