// Stand-in for Minecraft, written for this project: a villager's profession; the ones the mod names.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession f_35589_ = new VillagerProfession("cleric");
    public static final VillagerProfession f_35594_ = new VillagerProfession("librarian");
    public static final VillagerProfession f_35598_ = new VillagerProfession("toolsmith");
    public static final VillagerProfession f_35599_ = new VillagerProfession("weaponsmith");
    public static final VillagerProfession[] ALL = { f_35589_, f_35594_, f_35598_, f_35599_ };

    @Override public String toString() { return name; }
}
