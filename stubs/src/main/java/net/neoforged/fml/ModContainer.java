// Stand-in for NeoForge's ModContainer: a loaded mod, its bus and its registered configs.
package net.neoforged.fml;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        if (configs.putIfAbsent(type, spec) != null) throw new IllegalStateException(modId + " already has a " + type + " config");
    }

    @Nullable
    public ModConfigSpec getConfig(ModConfig.Type type) {
        return configs.get(type);
    }
}
