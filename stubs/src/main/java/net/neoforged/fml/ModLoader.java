// Stand-in of FML: loads one @Mod class on a side, as FML does.
package net.neoforged.fml;

import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {}

    /**
     * Constructs the mod with its bus and container, registers its @EventBusSubscriber classes of
     * that side (each on the bus that its bus() names), then posts the registration events.
     */
    public static ModContainer load(Class<?> modClass, Dist dist) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer();
        Language.getInstance().load(modId);
        // Requires a constructor taking exactly the bus and container; FML also accepts other
        // parameter lists, such as none or one with Dist.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (Class<?> c : classesBeside(modClass)) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            // Ignores the annotation's modid, so any subscriber class in the same folder or jar is
            // registered; FML registers only those of this mod.
            if (s == null || !Arrays.asList(s.value()).contains(dist)) continue;
            (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterPayloadHandlersEvent());
        CreativeModeTabs.TABS.forEach((key, tab) -> modBus.post(new BuildCreativeModeTabContentsEvent(key, tab)));
        if (dist == Dist.CLIENT) modBus.post(new RegisterGuiLayersEvent(Minecraft.getInstance().layers));
        return container;
    }

    /** Every class in the mod class's own folder or jar. */
    private static List<Class<?>> classesBeside(Class<?> modClass) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(URI.create("jar:" + root.toUri()), Map.of());
             Stream<Path> files = Files.walk(jar == null ? root : jar.getPath("/"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String name = (jar == null ? root.relativize(f) : f).toString().replaceFirst("^/", "");
                if (name.endsWith(".class") && !name.endsWith("module-info.class"))
                    classes.add(Class.forName(name.replace('/', '.').replace(".class", ""), false, modClass.getClassLoader()));
            }
        }
        return classes;
    }
}
