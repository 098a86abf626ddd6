/*
 * Static entry point that forwards refresh requests to the JEI plugin.
 */
package dev.zendera.artificersalmanac.compat.jei;

public final class JeiCompat {
    private JeiCompat(){}

    /** Delegates to {@link AlmanacJeiPlugin#refresh()}. */
    public static void refresh(){ AlmanacJeiPlugin.refresh(); }
}
