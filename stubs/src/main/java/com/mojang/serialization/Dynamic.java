// Stand-in for Minecraft (DataFixerUpper), written for this project: a value together with the ops that read it.
package com.mojang.serialization;

public final class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value == null ? ops.empty() : value;
    }

    public DynamicOps<T> getOps() { return ops; }

    public T getValue() { return value; }

    public <R> Dynamic<R> convert(DynamicOps<R> out) { return new Dynamic<>(out, ops.convertTo(out, value)); }
}
