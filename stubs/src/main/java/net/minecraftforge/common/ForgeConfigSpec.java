// Stand-in for Forge, written for this project: config spec built with push/pop/comment/define*; values start at their defaults and set() changes them (no files).
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private boolean loaded;

    public boolean isLoaded() { return loaded; }

    public void setLoaded() { loaded = true; }

    public static class Builder {
        private int depth;

        /**
         * The lines are dropped, whereas Forge writes them above the next defined entry in the
         * config file.
         */
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) { depth++; return this; }

        public Builder pop() {
            if (--depth < 0) throw new IllegalStateException("pop() without push()");
            return this;
        }

        public BooleanValue define(String key, boolean def) { return new BooleanValue(def); }

        /**
         * Here and in the double overload, min and max are dropped, so set() accepts any value;
         * Forge uses the range to correct out-of-range values when it loads the config file.
         */
        public IntValue defineInRange(String key, int def, int min, int max) { return new IntValue(def); }

        public DoubleValue defineInRange(String key, double def, double min, double max) { return new DoubleValue(def); }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String key, E def) { return new EnumValue<>(def); }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> def, Predicate<Object> valid) { return new ConfigValue<>(def); }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> key, Supplier<List<? extends T>> def, Predicate<Object> valid) {
            return new ConfigValue<>(def.get());
        }

        public ForgeConfigSpec build() {
            if (depth != 0) throw new IllegalStateException("push() without pop()");
            return new ForgeConfigSpec();
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T def;
        private T value;

        ConfigValue(T def) { this.def = value = def; }

        @Override
        public T get() { return value; }

        public T getDefault() { return def; }

        public void set(T v) { value = v; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Boolean def) { super(def); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Integer def) { super(def); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Double def) { super(def); }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(E def) { super(def); }
    }
}
