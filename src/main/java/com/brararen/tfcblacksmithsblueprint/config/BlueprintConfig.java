/*
 * Builds a common config spec with one boolean, debugDiagnostics, defaulting to false, and
 * registers it with the mod container active when register is called.
 */
package com.brararen.tfcblacksmithsblueprint.config;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Common configuration. Diagnostics remain off by default for normal gameplay. */
public final class BlueprintConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue DEBUG_DIAGNOSTICS;

    static {
        // The static initializer builds the spec once when the class loads, so DEBUG_DIAGNOSTICS
        // exists before register runs; its actual value comes from the loaded config.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        DEBUG_DIAGNOSTICS = builder
            .comment(
                "Enable Blueprint diagnostics during mod startup",
                "When true, structured anvil, design-desk and trip-hammer state is written to the log",
                "The default is false for normal gameplay; use true in development instances")
            .define("debugDiagnostics", false);
        SPEC = builder.build();
    }

    public static void register() {
        ModLoadingContext.get().getActiveContainer()
            .registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    private BlueprintConfig() {}
}
