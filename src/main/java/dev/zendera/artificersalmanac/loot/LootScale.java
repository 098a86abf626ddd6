package dev.zendera.artificersalmanac.loot;

import dev.zendera.artificersalmanac.config.AlmanacConfig;

import net.minecraft.util.RandomSource;

public final class LootScale {

  private LootScale() {
  }

  /**
   * Any value other than "mob" uses the chest multiplier, including unknown names.
   */
  public static double of(String scale) {
    return "mob".equals(scale) ?
        AlmanacConfig.get(AlmanacConfig.MOB_LOOT_MULTIPLIER)
        : AlmanacConfig.get(AlmanacConfig.CHEST_LOOT_MULTIPLIER);
  }

  // Whole part of the multiplier is guaranteed runs; the fraction is the chance of one more
  public static int runs(RandomSource random, double multiplier) {
    // A multiplier of zero or below gives no runs and uses no random draw.
    if (multiplier <= 0) return 0;
    int n = (int) Math.floor(multiplier);
    // Example: 2.3 gives 2 runs, and a third when the draw is below 0.3.
    if (random.m_188500_() < multiplier - n) n++;
    return n;
  }
}
