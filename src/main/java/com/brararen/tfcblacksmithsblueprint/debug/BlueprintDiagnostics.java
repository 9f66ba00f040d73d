package com.brararen.tfcblacksmithsblueprint.debug;

import com.brararen.tfcblacksmithsblueprint.TFCBlacksmithsBlueprint;
import com.brararen.tfcblacksmithsblueprint.config.BlueprintConfig;

/**
 * Structured diagnostic lines, written only while the debugDiagnostics config value is on, so
 * normal play logs nothing.
 */
public final class BlueprintDiagnostics {
    public static boolean enabled() {
        return BlueprintConfig.DEBUG_DIAGNOSTICS.get();
    }

    /**
     * Writes one line: the event, then each key=value pair in the order given.
     */
    public static void log(String event, Object... keyValues) {
        if (!enabled()) return;
        StringBuilder line = new StringBuilder(event);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        TFCBlacksmithsBlueprint.LOGGER.info(line.toString());
    }

    private BlueprintDiagnostics() {}
}
