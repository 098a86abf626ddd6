// Stand-in for Minecraft, written for this project: the loot roll kinds the mod names.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final LootContextParamSet f_81411_ = new LootContextParamSet("chest");
    public static final LootContextParamSet BLOCK = new LootContextParamSet("block");
    public static final LootContextParamSet ENTITY = new LootContextParamSet("entity");

    private LootContextParamSets() {}
}
