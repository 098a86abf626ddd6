// Stand-in for Lodestone, written for this project: one screen shake: duration, intensity and easing.
package team.lodestar.lodestone.systems.screenshake;

import team.lodestar.lodestone.systems.easing.Easing;

public class ScreenshakeInstance {
    public final int duration;
    public float intensityStart, intensityEnd;
    public Easing easing = Easing.SINE_IN;

    public ScreenshakeInstance(int duration) {
        this.duration = duration;
    }

    public ScreenshakeInstance setIntensity(float start, float end) {
        intensityStart = start;
        intensityEnd = end;
        return this;
    }

    public ScreenshakeInstance setEasing(Easing easing) {
        this.easing = easing;
        return this;
    }
}
