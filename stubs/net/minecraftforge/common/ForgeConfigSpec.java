// Stand-in of the host (see README).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class ForgeConfigSpec {
    private final Map<String, BooleanValue> values;

    private ForgeConfigSpec(Map<String, BooleanValue> values) {
        this.values = values;
    }

    // Reads the file's "key = value" lines where it exists; a value it lacks keeps its default
    public void load(Path file) {
        Properties properties = new Properties();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Any text but true, in any case, gives false here, where Forge resets an invalid value to
        // its default.
        values.forEach((key, value) -> value.value = Boolean.parseBoolean(properties.getProperty(key, String.valueOf(value.defaultValue))));
    }

    public static class Builder {
        private final Map<String, BooleanValue> values = new LinkedHashMap<>();

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(defaultValue);
            values.put(path, value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class BooleanValue {
        private final boolean defaultValue;
        private boolean value;

        private BooleanValue(boolean defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public Boolean get() {
            return value;
        }
    }
}
