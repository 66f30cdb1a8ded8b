// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Loads the values: the defaults, then each `key = value` line of the file under its `[section]`, if the file exists. */
    public void load(Path file) {
        for (ConfigValue<?> value : values) value.reset();
        if (!Files.exists(file)) return;
        try {
            String section = "";
            for (String line : Files.readAllLines(file)) {
                line = line.strip();
                if (line.startsWith("[")) section = line.substring(1, line.indexOf(']')).strip() + ".";
                int eq = line.indexOf('=');
                if (line.startsWith("#") || eq < 0) continue;
                String key = section + line.substring(0, eq).strip(), text = line.substring(eq + 1).strip();
                for (ConfigValue<?> value : values) if (value.path.equals(key)) value.parse(text);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> sections = new ArrayList<>();

        public Builder comment(String... comment) { return this; }

        public Builder push(String name) {
            sections.add(name);
            return this;
        }

        public Builder pop() {
            sections.remove(sections.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            value.path = sections.isEmpty() ? name : String.join(".", sections) + "." + name;
            values.add(value);
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) { return add(name, new BooleanValue(defaultValue)); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(name, new IntValue(defaultValue)); }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(name, new DoubleValue(defaultValue)); }

        /** A list of strings, written `["a", "b"]`. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> validator) {
            return add(name, new ConfigValue<>(defaultValue, text -> (List<? extends T>) Arrays.stream(text.replaceAll("[\\[\\]\"]", "").split(","))
                    .map(String::strip).filter(e -> !e.isEmpty()).toList()));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Function<String, T> parser;
        String path;
        private T value;

        ConfigValue(T defaultValue, Function<String, T> parser) {
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.value = defaultValue;
        }

        void reset() { value = defaultValue; }

        void parse(String text) { value = parser.apply(text); }

        @Override public T get() { return value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue, Boolean::parseBoolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue, Integer::parseInt); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) { super(defaultValue, Double::parseDouble); }
    }
}
