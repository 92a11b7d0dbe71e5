// Stand-in for Minecraft's DimensionDataStorage: a level's SavedData, read and written under data/.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            CompoundTag tag = read(file(key));
            // Hands the whole file tag to load, where Minecraft passes its inner data tag after
            // upgrading it.
            return tag == null ? create.get() : load.apply(tag);
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            // Writes the tag bare, where Minecraft wraps it with a data version.
            write(file(name), data.m_7176_(new CompoundTag()));
            data.setDirty(false);
        });
    }

    private Path file(String name) {
        return dir.resolve("data").resolve(name + ".dat");
    }

    /** The tag in file, or null where there is no file. */
    public static CompoundTag read(Path file) {
        if (!Files.exists(file)) return null;
        // Reads plain NBT, where Minecraft's data files are GZIP-compressed.
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            return CompoundTag.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void write(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                tag.write(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
