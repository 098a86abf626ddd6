// Stand-in for Minecraft, written for this project: a container block entity (27 slots) that may hold a pending loot table (saved as "LootTable"), rolled into its slots on opening.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    protected ResourceLocation lootTable;
    protected long lootTableSeed;
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public void setLootTable(ResourceLocation table, long seed) {
        lootTable = table;
        lootTableSeed = seed;
    }

    /** Opening rolls the pending loot table once (with the global loot modifiers) into random empty slots. */
    public void m_59640_(net.minecraft.world.entity.player.Player player) {
        if (lootTable == null || !(f_58857_ instanceof ServerLevel level)) return;
        ResourceLocation table = lootTable;
        lootTable = null;
        LootParams.Builder params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_));
        if (player != null) params.m_287286_(LootContextParams.f_81455_, player);
        RandomSource random = lootTableSeed == 0 ? level.m_213780_() : RandomSource.create(lootTableSeed);
        // Each stack goes whole into a random empty slot; Minecraft's fill also splits stacks
        // across the empty slots.
        for (ItemStack stack : level.m_7654_().m_278653_().m_278676_(table).m_287195_(params.m_287235_(LootContextParamSets.f_81411_))) {
            List<Integer> empty = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) if (items.get(i).m_41619_()) empty.add(i);
            if (empty.isEmpty()) break;
            items.set(empty.get(random.m_188503_(empty.size())), stack);
        }
        m_6596_();
    }

    public int m_6643_() { return items.size(); }

    public boolean isEmpty() { for (ItemStack s : items) if (!s.m_41619_()) return false; return true; }

    /**
     * Slots are read without rolling a pending loot table; Minecraft's getItem, removeItem and
     * setItem roll it first.
     */
    public ItemStack m_8020_(int slot) { return items.get(slot); }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack out = ContainerHelper.m_18969_(items, slot, count);
        m_6596_();
        return out;
    }

    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable == null) { ContainerHelper.m_18973_(tag, items); return; }
        tag.m_128359_("LootTable", lootTable.toString());
        if (lootTableSeed != 0) tag.m_128356_("LootTableSeed", lootTableSeed);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        lootTable = tag.m_128441_("LootTable") ? new ResourceLocation(tag.m_128461_("LootTable")) : null;
        lootTableSeed = tag.m_128454_("LootTableSeed");
        // Slots are not cleared first, so stacks missing from the tag stay; Minecraft's chest load
        // starts from a fresh empty list.
        if (lootTable == null) ContainerHelper.m_18980_(tag, items);
    }
}
