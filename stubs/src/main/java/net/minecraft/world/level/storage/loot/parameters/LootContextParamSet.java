// Stand-in for Minecraft, written for this project: the kind of loot roll (chest, entity...), by name.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
    private final String name;

    public LootContextParamSet(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
