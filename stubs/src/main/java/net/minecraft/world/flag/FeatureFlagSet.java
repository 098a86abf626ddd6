// Stand-in for Minecraft, written for this project: the set of enabled feature flags (only the default set exists here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {}
}
