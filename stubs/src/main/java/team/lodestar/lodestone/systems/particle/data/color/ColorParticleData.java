// Stand-in for Lodestone, written for this project: a colour that runs from one RGB to another over a particle's life.
package team.lodestar.lodestone.systems.particle.data.color;

import team.lodestar.lodestone.systems.easing.Easing;

/**
 * The builder gathers both RGB colours into one array and uses coefficient 1 and SINE_IN easing
 * when they are not set.
 */
public record ColorParticleData(float r1, float g1, float b1, float r2, float g2, float b2, float coefficient, Easing easing) {
    public static Builder create(float r1, float g1, float b1, float r2, float g2, float b2) {
        return new Builder(new float[]{r1, g1, b1, r2, g2, b2});
    }

    public static final class Builder {
        private final float[] c;
        private float coefficient = 1;
        private Easing easing = Easing.SINE_IN;

        Builder(float[] c) {
            this.c = c;
        }

        public Builder setCoefficient(float coefficient) {
            this.coefficient = coefficient;
            return this;
        }

        public Builder setEasing(Easing easing) {
            this.easing = easing;
            return this;
        }

        public ColorParticleData build() {
            return new ColorParticleData(c[0], c[1], c[2], c[3], c[4], c[5], coefficient, easing);
        }
    }
}
