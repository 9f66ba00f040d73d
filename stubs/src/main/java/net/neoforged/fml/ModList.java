// Stand-in for NeoForge's ModList: the ids of the mods the host loaded.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();
    private final Map<String, ModContainer> containers = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    /**
     * An id added alone is loaded but has no container, unlike in NeoForge.
     */
    void add(String modId) {
        loaded.add(modId);
    }

    void add(ModContainer container) {
        add(container.getModId());
        containers.put(container.getModId(), container);
    }
}
