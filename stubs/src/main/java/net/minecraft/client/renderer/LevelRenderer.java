// Stand-in for Minecraft, written for this project: packed light at a position; there is no lighting here, so always full bright.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class LevelRenderer {
    public static int m_109541_(BlockGetter level, BlockPos pos) {
        return 0xF000F0;
    }
}
