// Stand-in for Minecraft, written for this project: a container block entity that may hold a pending loot table (saved as "LootTable").
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    protected ResourceLocation lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public void setLootTable(ResourceLocation table, long seed) {
        lootTable = table;
        lootTableSeed = seed;
    }

    /** Opening rolls the pending loot table once; the stand-in keeps no contents, so only the table is used up. */
    public void m_59640_(net.minecraft.world.entity.player.Player player) { lootTable = null; }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable == null) return;
        tag.m_128359_("LootTable", lootTable.toString());
        if (lootTableSeed != 0) tag.m_128356_("LootTableSeed", lootTableSeed);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        lootTable = tag.m_128441_("LootTable") ? new ResourceLocation(tag.m_128461_("LootTable")) : null;
        lootTableSeed = tag.m_128454_("LootTableSeed");
    }
}
