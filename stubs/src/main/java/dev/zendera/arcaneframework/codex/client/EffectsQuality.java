// Stand-in for Arcane Framework, written for this project: how much screen animation to show.
package dev.zendera.arcaneframework.codex.client;

public enum EffectsQuality {
    OFF, LOW, FULL
}
