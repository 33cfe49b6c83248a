// Stand-in for Forge's mod loading: constructs a @Mod class and registers every
// @Mod.EventBusSubscriber class found beside it on the game or mod event bus.
package net.minecraftforge.fml;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;

public class ModLoader {
    public static final IEventBus MOD_BUS = new IEventBus();

    public static Object loadMod(Class<?> modClass) throws Exception {
        ModList.get().modIds.add(modClass.getAnnotation(Mod.class).value());
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path folder = root.resolve(modClass.getPackageName().replace('.', '/'));
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(folder)) {
            classFiles = files.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + folder, e);
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, modClass.getClassLoader());
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Registers the class whatever sides its annotation lists, unlike Forge, which skips
            // subscribers not meant for the running side.
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        return modClass.getConstructor().newInstance();
    }
}
