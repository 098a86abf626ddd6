// Stand-in for Minecraft, written for this project: an int drawn from a random source (ore experience).
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    public abstract int sample(RandomSource random);
}
