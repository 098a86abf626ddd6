// Stand-in for Arcane Framework, written for this project: the codex client settings (defaults; set changes them).
package dev.zendera.arcaneframework.codex.client;

public final class CodexClientConfig {
    public static boolean pageTurn = true;
    public static EffectsQuality quality = EffectsQuality.FULL;

    private CodexClientConfig() {}

    public static boolean pageTurn() {
        return pageTurn;
    }

    public static EffectsQuality quality() {
        return quality;
    }
}
