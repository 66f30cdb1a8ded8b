// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Loads the values: the defaults, as on a first run. */
    public void load() {
        for (ConfigValue<?> value : values) value.reset();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder comment(String... comment) { return this; }

        public Builder push(String name) { return this; }

        public Builder pop() { return this; }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(defaultValue)); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(new IntValue(defaultValue)); }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(new DoubleValue(defaultValue)); }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(defaultValue));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        void reset() { value = defaultValue; }

        @Override public T get() { return value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) { super(defaultValue); }
    }
}
