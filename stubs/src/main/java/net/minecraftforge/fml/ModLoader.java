// Stand-in for Forge's mod loading: mods.toml, the @Mod class, its subscribers, registries and configs.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    /** The launcher runs a client with its integrated server. */
    public static final Dist DIST = Dist.CLIENT;
    public static final IEventBus MOD_BUS = new EventBus();
    static final List<ModConfig> CONFIGS = new ArrayList<>();

    private static final List<ResourceKey<?>> REGISTRY_ORDER = List.of(Registries.SOUND_EVENT, Registries.BLOCK,
            Registries.ENTITY_TYPE, Registries.ITEM, Registries.f_279569_, Registries.f_256833_);
    private static String modId;
    private static Path root;

    private ModLoader() {}

    static String modId() {
        return modId;
    }

    /** Loads the mod on the class path once per JVM; configs are read from gameDir/config. */
    public static synchronized void load(Path gameDir) {
        if (root != null) return;
        try {
            URL toml = Thread.currentThread().getContextClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
            root = toml.getProtocol().equals("jar")
                    ? FileSystems.newFileSystem(Path.of(new URL(toml.getPath().split("!")[0]).toURI())).getPath("/")
                    : Path.of(toml.toURI()).getParent().getParent();
            Config mods = new TomlParser().parse(toml);
            // Only the first mods entry is read; Forge loads every mod the file lists.
            modId = mods.<List<Config>>get("mods").get(0).get("modId");
            List<Class<?>> classes = modClasses();
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // The subscriber's modid is ignored here, while Forge uses it to match the
                // subscriber to its mod.
                if (subscriber == null || !Arrays.asList(subscriber.value()).contains(DIST)) continue;
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
        // Only these six registries get a RegisterEvent, in this fixed order; Forge posts one for
        // every registry.
        for (ResourceKey<?> key : REGISTRY_ORDER) MOD_BUS.post(new RegisterEvent(key, BuiltInRegistries.byKey(key)));
        MOD_BUS.post(new RegisterDimensionSpecialEffectsEvent());
        loadConfigs(gameDir);
    }

    /** Reads each registered config again, as Forge does when its file changes. */
    public static void loadConfigs(Path gameDir) {
        // All config types, SERVER included, are read from gameDir/config; Forge keeps SERVER
        // configs in each world's serverconfig folder and loads them when the world opens.
        for (ModConfig config : CONFIGS) config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
    }

    /** The files under data/<namespace>/<folder>/ in the mod. */
    public static List<Path> data(String folder) {
        List<Path> found = new ArrayList<>();
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return found;
        try (Stream<Path> files = Files.walk(data)) {
            files.filter(Files::isRegularFile).filter(p -> data.relativize(p).getName(1).toString().equals(folder))
                    .forEach(found::add);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static List<Class<?>> modClasses() throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    // A class whose outside types are missing at run time, like a mixin, is no subscriber.
                }
            }
        }
        return classes;
    }
}
