// Stand-in for NeoForge's mod loader: builds the buses, constructs the @Mod class, registers subscribers and posts registration.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaClientRegistration;

public final class ModLoader {
    private ModLoader() {
    }

    /**
     * Loads one mod from the classes under rootPackage, on the given side, beside the other mods
     * the host names as loaded.
     */
    public static ModContainer load(String modId, String rootPackage, Dist dist, String... otherModIds) {
        // Vanilla content registers first, as the game's bootstrap does.
        Blocks.AIR.defaultBlockState();
        Items.PAPER.getMaxStackSize();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId);
        ModList.get().add(container);
        Arrays.stream(otherModIds).forEach(ModList.get()::add);
        Language.getInstance().load(modId);
        List<Class<?>> classes = scan(rootPackage);
        ModLoadingContext.get().setActiveContainer(container);
        try {
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                // The @Mod class needs a public constructor taking just the IEventBus here, while
                // NeoForge also accepts constructors that take its ModContainer or Dist.
                if (mod != null && mod.value().equals(modId)) type.getConstructor(IEventBus.class).newInstance(modBus);
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber == null || !Arrays.asList(subscriber.value()).contains(dist)
                        || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) continue;
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
            // Only RegisterEvent and, on a client, RegisterMenuScreensEvent reach the mod bus
            // here, while NeoForge also posts setup events such as FMLCommonSetupEvent and
            // FMLClientSetupEvent.
            for (Registry<?> registry : BuiltInRegistries.REGISTRIES) modBus.post(new RegisterEvent(registry.key(), registry));
            if (dist.isClient()) {
                modBus.post(new RegisterMenuScreensEvent());
                // Jade finds its plugins by their annotation and hands each the client registration.
                for (Class<?> type : classes) {
                    if (type.isAnnotationPresent(WailaPlugin.class)) {
                        ((IWailaPlugin) type.getConstructor().newInstance()).registerClient(WailaClientRegistration.INSTANCE);
                    }
                }
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to load " + modId, exception);
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
        return container;
    }

    /** Every class under the package, from directories and jars on the classpath, as the loader's scan finds them. */
    private static List<Class<?>> scan(String rootPackage) {
        String path = rootPackage.replace('.', '/');
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(path))) {
                if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(entry -> entry.getName()).filter(name -> name.startsWith(path + "/") && name.endsWith(".class"))
                            .forEach(name -> names.add(name.substring(0, name.length() - 6).replace('/', '.')));
                    }
                } else {
                    Path root = new File(url.toURI()).toPath();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(file -> file.toString().endsWith(".class")).forEach(file -> {
                            String relative = root.relativize(file).toString().replace(File.separatorChar, '.');
                            names.add(rootPackage + "." + relative.substring(0, relative.length() - 6));
                        });
                    }
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) classes.add(Class.forName(name, false, loader));
            return classes;
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException | ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
