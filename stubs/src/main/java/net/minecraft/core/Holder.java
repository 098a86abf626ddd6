// Stand-in for Minecraft, written for this project: a registry entry's value, as handed out by tag lookups.
package net.minecraft.core;

public class Holder<T> {
    private final T value;

    Holder(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }
}
