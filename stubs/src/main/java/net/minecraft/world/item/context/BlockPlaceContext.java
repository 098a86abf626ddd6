// Stand-in for Minecraft, written for this project: where a block item would place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockPos clicked = context.getClickedPos();
        this.pos = context.getLevel().m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(context.getClickedFace());
    }

    public BlockPos getClickedPos() { return pos; }

    public boolean canPlace() { return getLevel().m_8055_(pos).m_60795_(); }
}
