// Stand-in for Minecraft, written for this project: a random number source over java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Has only four draws, unlike Minecraft's, which also forks.
 */
public interface RandomSource {
    int m_188503_(int bound);

    float m_188501_();

    double m_188500_();

    boolean m_188499_();

    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }

            public float m_188501_() { return r.nextFloat(); }

            public double m_188500_() { return r.nextDouble(); }

            public boolean m_188499_() { return r.nextBoolean(); }
        };
    }
}
