// Stand-in for Lodestone, written for this project: a value that runs from a start through a middle to an end over a particle's life.
package team.lodestar.lodestone.systems.particle.data;

import team.lodestar.lodestone.systems.easing.Easing;

public record GenericParticleData(float start, float middle, float end, Easing... easings) {
    public static Builder create(float start, float middle, float end) {
        return new Builder(start, middle, end);
    }

    public static final class Builder {
        private final float start, middle, end;
        private Easing[] easings = {};

        Builder(float start, float middle, float end) {
            this.start = start;
            this.middle = middle;
            this.end = end;
        }

        public Builder setEasing(Easing... easings) {
            this.easings = easings;
            return this;
        }

        public GenericParticleData build() {
            return new GenericParticleData(start, middle, end, easings);
        }
    }
}
