package com.brararen.tfcblacksmithsblueprint.compat;

import net.neoforged.fml.ModList;

/** Verifies optional compatibility targets without importing their mod classes directly. */
public final class CompatEnvironment {
    public static final String FAST_TRIP_HAMMER_MOD_ID = "tfcfasttriphammer";
    public static final String FAST_TRIP_HAMMER_REGISTRY_CLASS =
        "com.brararen.tfcfasttriphammer.api.TripHammerAutomationRegistry";

    /** Returns true when FastTripHammer is loaded in the current runtime environment. */
    public static boolean fastTripHammerLoaded() {
        // Any failure from ModList, errors included, is swallowed so that the class probe below
        // still runs.
        try {
            if (ModList.get().isLoaded(FAST_TRIP_HAMMER_MOD_ID)) return true;
        } catch (Throwable ignored) {
            // Fall back to the class lookup below.
        }

        // Several loaders are tried because the registry class may be visible to only one of them.
        // Null loaders are skipped.
        ClassLoader[] loaders = {
            Thread.currentThread().getContextClassLoader(),
            CompatEnvironment.class.getClassLoader(),
            ClassLoader.getSystemClassLoader()
        };
        for (ClassLoader loader : loaders) {
            if (loader == null) continue;
            try {
                // Passing false loads the class without running its static initializer, so
                // detection triggers no FastTripHammer startup code.
                Class.forName(FAST_TRIP_HAMMER_REGISTRY_CLASS, false, loader);
                return true;
            } catch (ClassNotFoundException ignored) {
                // Try the next class loader.
            } catch (LinkageError ignored) {
                // A linkage error proves the class is present even if its optional references differ.
                return true;
            }
        }
        return false;
    }

    private CompatEnvironment() {}
}
