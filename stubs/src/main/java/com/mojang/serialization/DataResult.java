// Stand-in for Minecraft (DataFixerUpper), written for this project: a codec result, a value or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A result carries no Lifecycle here, unlike DataFixerUpper's DataResult, which keeps one with
 * every success and error.
 */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, message); }

    public boolean isSuccess() { return message == null; }

    public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<PartialResult<R>> error() { return message == null ? Optional.empty() : Optional.of(new PartialResult<>(message.get(), Optional.ofNullable(value))); }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) onError.accept(message.get());
        return Optional.ofNullable(value);
    }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (message == null) return value;
        String m = message.get();
        onError.accept(m);
        if (allowPartial && value != null) return value;
        throw new RuntimeException(m);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return new DataResult<>(value == null ? null : f.apply(value), message); }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (value == null) return new DataResult<>(null, message);
        DataResult<T> next = f.apply(value);
        if (message == null) return next;
        Supplier<String> m = next.message == null ? message : () -> message.get() + "; " + next.message.get();
        return new DataResult<>(next.value, m);
    }

    public DataResult<R> mapError(Function<String, String> f) { return message == null ? this : new DataResult<>(value, () -> f.apply(message.get())); }

    public DataResult<R> setPartial(R partial) { return message == null ? this : new DataResult<>(partial, message); }

    public DataResult<R> promotePartial(Consumer<String> onError) {
        if (message == null) return this;
        onError.accept(message.get());
        return value == null ? this : success(value);
    }

    @Override
    public String toString() { return message == null ? "DataResult.success[" + value + "]" : "DataResult.error[" + message.get() + "]"; }

    public record PartialResult<R>(String message, Optional<R> partialResult) {
    }
}
