// Stand-in for Forge's ForgeConfigSpec: typed values read by dotted path from a loaded TOML config, else defaults.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private volatile Config data;

    private ForgeConfigSpec() {}

    public boolean isLoaded() { return data != null; }

    /** Stand-in machinery: the spec is loaded from now on and its values read from {@code data}. */
    public void acceptConfig(Config data) { this.data = data; }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> sections = new ArrayList<>();

        /** Comments only go into written files, and the stand-in writes none. */
        public Builder comment(String comment) { return this; }

        /**
         * A dotted name stays one section here, and keys given to the define methods are not split
         * either; Forge splits both at the dots into nested sections.
         */
        public Builder push(String section) {
            sections.add(section);
            return this;
        }

        /**
         * Popping with no open section throws IndexOutOfBoundsException here, where Forge throws
         * IllegalArgumentException.
         */
        public Builder pop() {
            sections.remove(sections.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return new BooleanValue(spec, pathOf(key), defaultValue, v -> v instanceof Boolean b ? b : null);
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return new IntValue(spec, pathOf(key), defaultValue,
                    v -> isIntegral(v) && inRange((Number) v, min, max) ? ((Number) v).intValue() : null);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return new DoubleValue(spec, pathOf(key), defaultValue,
                    v -> v instanceof Number n && inRange(n, min, max) ? n.doubleValue() : null);
        }

        /** Elements that {@code elementValidator} refuses are left out of the list read. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return new ConfigValue<>(spec, pathOf(key), defaultValue,
                    v -> v instanceof List<?> list ? (List<? extends T>) list.stream().filter(elementValidator).toList()
                            : null);
        }

        public ForgeConfigSpec build() { return spec; }

        private List<String> pathOf(String key) {
            List<String> path = new ArrayList<>(sections);
            path.add(key);
            return List.copyOf(path);
        }

        private static boolean isIntegral(Object v) {
            return v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte;
        }

        private static boolean inRange(Number n, double min, double max) {
            return n.doubleValue() >= min && n.doubleValue() <= max;
        }
    }

    public static class ConfigValue<T> {
        private final ForgeConfigSpec spec;
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> read; // null where the raw value is not acceptable

        private ConfigValue(ForgeConfigSpec spec, List<String> path, T defaultValue, Function<Object, T> read) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
            this.read = read;
        }

        /** The value at this path of the loaded config; the default before loading, or when missing or invalid. */
        public T get() {
            Config data = spec.data;
            T value = data == null ? null : read.apply(data.get(path));
            return value == null ? defaultValue : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(ForgeConfigSpec spec, List<String> path, Boolean defaultValue, Function<Object, Boolean> read) {
            super(spec, path, defaultValue, read);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(ForgeConfigSpec spec, List<String> path, Integer defaultValue, Function<Object, Integer> read) {
            super(spec, path, defaultValue, read);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(ForgeConfigSpec spec, List<String> path, Double defaultValue, Function<Object, Double> read) {
            super(spec, path, defaultValue, read);
        }
    }
}
