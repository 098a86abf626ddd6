// Stand-in for Iron's Spellbooks, written for this project: upgrade counts per upgrade type on an item, kept in its NBT tag under "ISB_Upgrades".
package io.redspace.ironsspellbooks.api.item;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class UpgradeData {
    private static final String KEY = "ISB_Upgrades";
    public static final UpgradeData NONE = new UpgradeData(Map.of());
    public static final Codec<UpgradeData> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT).xmap(UpgradeData::new, d -> d.upgrades);

    private final Map<String, Integer> upgrades;

    private UpgradeData(Map<String, Integer> upgrades) {
        this.upgrades = Map.copyOf(upgrades);
    }

    public int getTotalUpgrades() {
        return upgrades.values().stream().mapToInt(Integer::intValue).sum();
    }

    public static boolean hasUpgradeData(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().m_128441_(KEY);
    }

    public static UpgradeData getUpgradeData(ItemStack stack) {
        if (!hasUpgradeData(stack)) return NONE;
        CompoundTag tag = stack.m_41783_().m_128469_(KEY);
        Map<String, Integer> m = new HashMap<>();
        for (String k : tag.m_128431_()) m.put(k, tag.m_128451_(k));
        return new UpgradeData(m);
    }

    public static void set(ItemStack stack, UpgradeData data) {
        CompoundTag tag = new CompoundTag();
        data.upgrades.forEach(tag::m_128405_);
        stack.m_41784_().m_128365_(KEY, tag);
    }

    public static void removeUpgradeData(ItemStack stack) {
        if (stack.m_41783_() != null) stack.m_41783_().m_128473_(KEY);
    }
}
