// Stand-in for Minecraft, written for this project: the item form of a block; using it on a block face places the block.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Block block;

    public BlockItem(Block block, Properties props) {
        super(props);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    public String m_5524_() { return descriptionId("block", BuiltInRegistries.BLOCK.m_7981_(block)); }

    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext ctx = new BlockPlaceContext(context);
        if (!ctx.canPlace()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(ctx);
        if (state == null || !ctx.getLevel().m_7731_(ctx.getClickedPos(), state, 11)) return InteractionResult.FAIL;
        // Placing here plays no sound, emits no game event and copies no block entity data from
        // the stack, all of which Minecraft's BlockItem does.
        block.m_6402_(ctx.getLevel(), ctx.getClickedPos(), state, ctx.getPlayer(), ctx.getItemInHand());
        Player player = ctx.getPlayer();
        if (player == null || !player.m_150110_().f_35937_) ctx.getItemInHand().m_41774_(1);
        return InteractionResult.m_19078_(ctx.getLevel().f_46443_);
    }
}
