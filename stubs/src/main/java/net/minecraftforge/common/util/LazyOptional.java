// Stand-in for Forge, written for this project: a lazily resolved, invalidatable optional handed out by capabilities.
package net.minecraftforge.common.util;

import java.util.Optional;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T value;

    private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T value() {
        if (supplier == null) return null;
        // A null result is not stored, so the supplier runs again on each query, unlike Forge,
        // which resolves the supplier only once.
        if (value == null) value = supplier.get();
        return value;
    }

    public boolean isPresent() { return value() != null; }

    public Optional<T> resolve() { return Optional.ofNullable(value()); }

    public T orElse(T other) {
        T v = value();
        return v != null ? v : other;
    }
}
