// Stand-in for Arcane Framework, written for this project: what opening a book did.
package dev.zendera.arcaneframework.codex;

public enum BookOpenResult {
    OPENED, NOT_FOUND
}
