// Stand-in for Minecraft, written for this project: a registry entry's value, as handed out by tag lookups.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public class Holder<T> {
    private final Registry<T> registry;
    private final T value;

    Holder(Registry<T> registry, T value) {
        this.registry = registry;
        this.value = value;
    }

    public T value() {
        return value;
    }

    public boolean is(TagKey<T> tag) {
        return registry.isInTag(tag, value);
    }
}
