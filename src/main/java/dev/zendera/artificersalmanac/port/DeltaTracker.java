package dev.zendera.artificersalmanac.port;

/** Holds a fixed partial tick. */
public record DeltaTracker(float partialTick) {
    /**
     * runsNormally is ignored, so every caller sees the same fixed value.
     */
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
