/*
 * Registers Blueprint integrations at startup. The forge-memory provider is always registered,
 * while the FastTripHammer hook is registered only when CompatEnvironment detects that mod, and
 * its class is loaded by name so its FastTripHammer imports are resolved only then.
 */
package com.brararen.tfcblacksmithsblueprint.compat;

import com.brararen.tfcblacksmithsblueprint.TFCBlacksmithsBlueprint;
import com.brararen.tfcforgememory.api.ForgeMemoryResolver;

/**
 * Registers optional compatibility integrations only when their runtime APIs exist. FastTripHammer
 * code is referenced only inside the guarded reflective branch below.
 */
public final class CompatHooks {
    /**
     * Priority handed to ForgeMemoryResolver with the provider id; how it ranks providers is
     * decided by ForgeMemoryResolver.
     */
    private static final int BLUEPRINT_PROVIDER_PRIORITY = 1000;
    private static final String FAST_TRIP_HAMMER_HOOK =
        "com.brararen.tfcblacksmithsblueprint.compat.FastTripHammerCompat";

    public static void register() {
        registerForgeMemoryProvider();
        registerFastTripHammerProvider();
    }

    private static void registerForgeMemoryProvider() {
        ForgeMemoryResolver.register(
            "tfcblacksmithsblueprint", BLUEPRINT_PROVIDER_PRIORITY, BlueprintMemoryProvider::find);
    }

    private static void registerFastTripHammerProvider() {
        if (!CompatEnvironment.fastTripHammerLoaded()) return;
        try {
            // A failure to find or invoke the static register method is logged as a warning rather
            // than aborting startup.
            Class<?> hook = Class.forName(FAST_TRIP_HAMMER_HOOK);
            hook.getMethod("register").invoke(null);
        } catch (ReflectiveOperationException exception) {
            TFCBlacksmithsBlueprint.LOGGER.warn(
                "Unable to register FastTripHammer compatibility", exception);
        }
    }

    private CompatHooks() {}
}
