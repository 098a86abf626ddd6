// Stand-in for Lodestone, written for this project: names of easing curves (nothing is animated here).
package team.lodestar.lodestone.systems.easing;

public enum Easing {
    SINE_IN, SINE_OUT, SINE_IN_OUT, QUAD_OUT, QUARTIC_IN, QUARTIC_OUT, EXPO_OUT
}
