/*
 * Tags item stacks with the registry id of a boss's entity type, stored as a string component, and
 * checks for that tag. Stacks for which m_41619_ returns true are never marked and never count as
 * relics.
 */
package dev.zendera.artificersalmanac.saddle;

import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public final class BossRelic {
    private BossRelic() { }

    public static void mark(ItemStack stack, EntityType<?> boss) {
        if (!stack.m_41619_()) {
            Components.set(stack, ModComponents.BOSS_RELIC,
                    BuiltInRegistries.f_256780_.m_7981_(boss).toString());
        }
    }

    public static boolean isRelic(ItemStack stack) {
        return !stack.m_41619_() && Components.has(stack, ModComponents.BOSS_RELIC);
    }
}
