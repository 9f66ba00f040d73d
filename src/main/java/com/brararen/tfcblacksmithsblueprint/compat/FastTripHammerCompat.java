package com.brararen.tfcblacksmithsblueprint.compat;

import com.brararen.tfcblacksmithsblueprint.forge.BlueprintTripHammerLogic;
import com.brararen.tfcfasttriphammer.api.TripHammerAutomationRegistry;
import com.brararen.tfcfasttriphammer.api.TripHammerContext;

import java.util.Optional;

/**
 * Registers the Blueprint trip-hammer controller with FastTripHammer. Loaded only reflectively
 * through {@link CompatHooks} once FastTripHammer has been detected.
 */
public final class FastTripHammerCompat {
    private static final String CONTROLLER_ID = "tfcblacksmithsblueprint";
    private static final int PRIORITY = 1000;

    /** Called reflectively from {@link CompatHooks}. */
    public static void register() {
        // The controller id and priority are the same as those of the forge-memory provider
        // registered in CompatHooks.
        TripHammerAutomationRegistry.register(
            CONTROLLER_ID, PRIORITY, false, FastTripHammerCompat::tryWork);
    }

    /** Delegates to the Blueprint trip-hammer logic. */
    public static Optional<Boolean> tryWork(TripHammerContext context) {
        // Only the level, the hammer position and the anvil are taken from the context. The result
        // is passed through unchanged.
        return BlueprintTripHammerLogic.tryWork(context.level(), context.hammerPos(), context.anvil());
    }

    private FastTripHammerCompat() {}
}
