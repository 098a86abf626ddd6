// Stand-in for Minecraft, written for this project: one loot roll in progress: parameters, random source and table id.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final ResourceLocation tableId;

    public LootContext(LootParams params, RandomSource random, ResourceLocation tableId) {
        this.params = params;
        this.random = random;
        this.tableId = tableId;
    }

    public <T> T m_78953_(LootContextParam<T> param) { return params.getParameter(param); }

    public RandomSource m_230907_() { return random; }

    public ServerLevel m_78952_() { return params.getLevel(); }

    public ResourceLocation getQueriedLootTableId() { return tableId; }
}
