// Stand-in for Forge's ForgeConfigSpec: boolean options kept in a toml file through night-config.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Holds only boolean options, unlike Forge's spec, which also defines ranged numbers, strings,
 * enums and lists.
 */
public class ForgeConfigSpec {
    private final Map<List<String>, String> comments;
    private final List<BooleanValue> values;

    private ForgeConfigSpec(Map<List<String>, String> comments, List<BooleanValue> values) {
        this.comments = comments;
        this.values = values;
    }

    /** Reads the file, writing it back with every missing or malformed value at its default. */
    public void load(Path file) {
        // Forge's spec has no such method; there the config tracker reads the file and hands the
        // spec its config, while this stub opens, corrects and saves the file itself.
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().build()) {
            config.load();
            for (BooleanValue value : values) {
                if (!(config.get(value.path) instanceof Boolean)) config.set(value.path, value.defaultValue);
                value.value = config.get(value.path);
            }
            comments.forEach(config::setComment);
            config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            takeComment(List.copyOf(path));
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(key);
            takeComment(valuePath);
            BooleanValue value = new BooleanValue(List.copyOf(valuePath), defaultValue);
            values.add(value);
            return value;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(comments, values);
        }

        private void takeComment(List<String> at) {
            if (comment != null) comments.put(at, comment);
            comment = null;
        }
    }

    public static class BooleanValue {
        private final List<String> path;
        private final boolean defaultValue;
        private Boolean value;

        private BooleanValue(List<String> path, boolean defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public Boolean get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
    }
}
