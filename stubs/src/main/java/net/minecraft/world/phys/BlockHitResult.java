// Stand-in for Minecraft, written for this project: a ray hit on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction direction;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this.direction = direction; this.pos = pos; }

    @Override public Type m_6662_() { return Type.BLOCK; }

    public BlockPos m_82425_() { return pos; }

    public Direction m_82434_() { return direction; }
}
