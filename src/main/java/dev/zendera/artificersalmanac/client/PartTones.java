package dev.zendera.artificersalmanac.client;

/**
 * The four tones a part's colour is drawn in, one per tint layer: shadow, base, light and
 * highlight.
 */
public final class PartTones {
    /** Below 1 darkens the colour; above 1 blends it toward white by the excess. */
    private static final float[] TONES = {0.6f, 1.0f, 1.25f, 1.55f};

    private PartTones() {}

    public static int tone(int rgb, int layer) {
        float f = TONES[Math.max(0, Math.min(TONES.length - 1, layer))];
        int out = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int c = (rgb >> shift) & 0xFF;
            int t = f <= 1 ? (int) (c * f) : (int) (c + (255 - c) * (f - 1));
            out |= Math.min(255, t) << shift;
        }
        return out;
    }
}
