// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Loads the defaults, then the `key = value` lines of the file, if there is one, under their `[section]`. */
    public void load(Path file) throws IOException {
        for (ConfigValue<?> value : values) value.reset();
        String section = "";
        for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of()) {
            int eq = line.indexOf('=');
            if (line.startsWith("[")) section = line.replaceAll("[\\[\\] ]", "") + ".";
            else if (eq > 0 && !line.startsWith("#"))
                for (ConfigValue<?> value : values) if (value.path.equals(section + line.substring(0, eq).strip())) value.parse(line.substring(eq + 1).strip());
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String section = "";

        /**
         * Comments are discarded here; NeoForge writes them into the config file.
         */
        public Builder comment(String... comment) { return this; }

        public Builder push(String name) {
            section += name + ".";
            return this;
        }

        public Builder pop() {
            section = section.substring(0, section.lastIndexOf('.', section.length() - 2) + 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            value.path = section + name;
            values.add(value);
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) { return add(name, new BooleanValue(defaultValue)); }

        /**
         * min and max are ignored here for int and double values alike, so out-of-range values
         * load as written; NeoForge resets them to the default.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(name, new IntValue(defaultValue)); }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(name, new DoubleValue(defaultValue)); }

        /**
         * The validator is ignored here, so no element is rejected, unlike NeoForge.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> validator) {
            return add(name, new ConfigValue<>(defaultValue));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        String path;
        private T value;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        void reset() { value = defaultValue; }

        /** Reads a value of the default's type; a list is written `["a", "b"]`. */
        @SuppressWarnings("unchecked")
        void parse(String text) {
            value = (T) (defaultValue instanceof Boolean ? Boolean.valueOf(text) : defaultValue instanceof Integer ? Integer.valueOf(text)
                    : defaultValue instanceof Double ? Double.valueOf(text) : Arrays.stream(text.replaceAll("[\\[\\]\" ]", "").split(",")).filter(e -> !e.isEmpty()).toList());
        }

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
