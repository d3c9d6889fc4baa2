// Stand-in for Forge's mod loading: builds the mods on the classpath, loads their configs and runs common setup.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class ModLoader {
    /** A config loaded from a file, so that a reload reads the same file again. */
    private record LoadedConfig(ModLoadingContext mod, ModConfig config, Path file) {
        void read(Function<ModConfig, ModConfigEvent> event) {
            config.getSpec().acceptConfig(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
            mod.modBus().post(event.apply(config));
        }
    }

    private static final List<ModLoadingContext> mods = new ArrayList<>();
    private static final Map<ModConfig, LoadedConfig> loaded = new LinkedHashMap<>();

    private ModLoader() {}

    /** Builds every mod named in a META-INF/mods.toml on the classpath and registers its client-side subscribers. */
    public static void loadMods() {
        mods.clear();
        loaded.clear();
        Set<String> modIds = new HashSet<>();
        ModList.current = new ModList(modIds);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        findMods(loader, modIds).forEach((root, ids) -> {
            try {
                List<Class<?>> classes = classesIn(root, loader);
                for (String modId : ids) {
                    ModLoadingContext mod = new ModLoadingContext(modId, new EventBus());
                    mods.add(mod);
                    construct(mod, classes);
                    subscribe(mod, classes, ids.get(0));
                }
            } catch (IOException e) {
                error("cannot read " + root, e);
            }
        });
    }

    /** Every registered config of this type reads dir/fileName (a missing file reads as empty) and gets a Loading event. */
    public static void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModLoadingContext mod : mods) {
            for (ModConfig config : mod.configs) {
                if (config.getType() != type) continue;
                LoadedConfig c = new LoadedConfig(mod, config, dir.resolve(config.getFileName()));
                loaded.put(config, c);
                c.read(ModConfigEvent.Loading::new);
            }
        }
    }

    /** Re-reads every config loaded so far from its file and posts a Reloading event. */
    public static void reloadConfigs() {
        for (LoadedConfig c : loaded.values()) c.read(ModConfigEvent.Reloading::new);
    }

    /** Posts FMLCommonSetupEvent on each mod bus, then runs the work enqueued during it. */
    public static void runCommonSetup() {
        FMLCommonSetupEvent event = new FMLCommonSetupEvent();
        for (ModLoadingContext mod : mods) mod.modBus().post(event);
        event.runWork();
    }

    /** Each classpath root holding a META-INF/mods.toml, with the mod ids it names (also added to {@code modIds}). */
    private static Map<Path, List<String>> findMods(ClassLoader loader, Set<String> modIds) {
        Map<Path, List<String>> roots = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                try {
                    List<String> ids = modIdsIn(url);
                    modIds.addAll(ids);
                    roots.put(rootOf(url), ids);
                } catch (IOException | URISyntaxException | RuntimeException e) {
                    error("cannot read " + url, e);
                }
            }
        } catch (IOException e) {
            error("cannot list the mods.toml files", e);
        }
        return roots;
    }

    private static List<String> modIdsIn(URL modsToml) {
        List<Config> entries = new TomlParser().parse(modsToml).get("mods");
        return entries == null ? List.of() : entries.stream().map(e -> e.<String>get("modId")).toList();
    }

    /** The folder or jar (opened as a file system) that holds META-INF/mods.toml. */
    private static Path rootOf(URL modsToml) throws IOException, URISyntaxException {
        URI uri = modsToml.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException alreadyOpen) {
                // a jar opened before
            }
        }
        return Path.of(uri).getParent().getParent();
    }

    private static List<Class<?>> classesIn(Path root, ClassLoader loader) throws IOException {
        String separator = root.getFileSystem().getSeparator();
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(f -> root.relativize(f).toString())
                    .filter(name -> name.endsWith(".class") && !name.contains("-")) // not module-info, package-info
                    .map(name -> name.substring(0, name.length() - ".class".length()).replace(separator, "."))
                    .<Class<?>>map(className -> load(className, loader))
                    .filter(Objects::nonNull)
                    .toList();
        }
    }

    private static Class<?> load(String className, ClassLoader loader) {
        try {
            return Class.forName(className, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            error("cannot load " + className, e);
            return null;
        }
    }

    /** Constructs the class annotated @Mod(modId), with ModLoadingContext pointing at that mod meanwhile. */
    private static void construct(ModLoadingContext mod, List<Class<?>> classes) {
        for (Class<?> c : classes) {
            Mod annotation = c.getAnnotation(Mod.class);
            if (annotation == null || !annotation.value().equals(mod.modId)) continue;
            ModLoadingContext.current = mod;
            try {
                c.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                error("mod " + mod.modId + " failed to construct", e.getCause());
            } catch (ReflectiveOperationException e) {
                error("mod " + mod.modId + " cannot be constructed", e);
            } finally {
                ModLoadingContext.current = null;
            }
        }
    }

    /** Registers the client-side @Mod.EventBusSubscriber classes of this mod (no modid: the first mod of its root). */
    private static void subscribe(ModLoadingContext mod, List<Class<?>> classes, String rootModId) {
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !List.of(s.value()).contains(Dist.CLIENT)) continue;
            if (!(s.modid().isEmpty() ? rootModId : s.modid()).equals(mod.modId)) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? mod.modBus() : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    private static void error(String what, Throwable e) {
        System.out.println("error: " + what + ": " + e);
    }
}
