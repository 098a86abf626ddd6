// Stand-in for Lodestone, written for this project: a particle's spin from a start to an end speed.
package team.lodestar.lodestone.systems.particle.data.spin;

import team.lodestar.lodestone.systems.easing.Easing;

public record SpinParticleData(float start, float end, Easing easing) {
    public static Builder create(float start, float end) {
        return new Builder(start, end);
    }

    public static final class Builder {
        private final float start, end;
        private Easing easing = Easing.SINE_IN;

        Builder(float start, float end) {
            this.start = start;
            this.end = end;
        }

        public Builder setEasing(Easing easing) {
            this.easing = easing;
            return this;
        }

        public SpinParticleData build() {
            return new SpinParticleData(start, end, easing);
        }
    }
}
