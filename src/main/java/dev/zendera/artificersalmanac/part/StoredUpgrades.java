package dev.zendera.artificersalmanac.part;

import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import io.redspace.ironsspellbooks.api.item.UpgradeData;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Moves Iron's Spellbooks upgrade data between an assembled staff and its parts, so upgrades bought on a
 * staff are kept on one of its parts.
 */
public final class StoredUpgrades {

    private StoredUpgrades() {
    }

    public static boolean has(ItemStack part) {
        UpgradeData d = Components.get(part, ModComponents.STORED_UPGRADES.get());
        // A missing component and zero upgrades both count as no stored upgrades.
        return d != null && d.getTotalUpgrades() > 0;
    }

    public static UpgradeData of(ItemStack part) {
        // Falls back to UpgradeData.NONE when the part stores nothing.
        return Components.getOrDefault(part, ModComponents.STORED_UPGRADES.get(), UpgradeData.NONE);
    }

    /** Stow the staff's upgrades on its core part, else on the first non-empty part. */
    public static void fromStaff(ItemStack staff, List<ItemStack> parts) {
        // Staffs without upgrade data, or with zero upgrades, leave every part untouched.
        if (!UpgradeData.hasUpgradeData(staff)) return;
        UpgradeData d = UpgradeData.getUpgradeData(staff);
        if (d.getTotalUpgrades() <= 0) return;
        // Prefers the core. Otherwise it takes the first non-empty part, and if all parts are
        // empty it writes nothing.
        ItemStack target = parts.stream().filter(s -> type(s) == PartType.CORE).findFirst()
                .orElse(parts.stream().filter(s -> !s.m_41619_()).findFirst().orElse(ItemStack.f_41583_));
        if (!target.m_41619_()) Components.set(target, ModComponents.STORED_UPGRADES.get(), d);
    }

    /** Put the part's stored upgrades on the staff, or clear the staff's upgrades if it has none. */
    public static void toStaff(ItemStack part, ItemStack staff) {
        // Missing stored upgrades clear the staff, so a previous staff's upgrades do not linger.
        if (has(part)) UpgradeData.set(staff, of(part));
        else UpgradeData.removeUpgradeData(staff);
    }

    /** Carry stored upgrades from the old part over to the fresh one. */
    public static ItemStack keep(ItemStack old, ItemStack fresh) {
        // Returns the same fresh stack. It is unchanged when the old part stores nothing.
        if (has(old)) Components.set(fresh, ModComponents.STORED_UPGRADES.get(), of(old));
        return fresh;
    }

    private static PartType type(ItemStack s) {
        // Null for stacks without part data, which never equals CORE.
        PartData d = Components.get(s, ModComponents.PART);
        return d == null ? null : d.type();
    }
}
