/*
 * Saves a placed desk with diagnostics off and then on, capturing standard error. Output is
 * expected only in the second case, as one line naming the event and its key=value pairs.
 */
package com.brararen.tfcblacksmithsblueprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcblacksmithsblueprint.config.BlueprintConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** J2: the debugDiagnostics switch decides whether structured lines reach the log. */
class DiagnosticsTest {
    @Test
    void structuredLinesAreWrittenOnlyWhileTheSwitchIsOn() {
        TestHost.World world = new TestHost.World();
        world.placeDesk();
        assertEquals("", savedLog(world, false));
        String log = savedLog(world, true);
        // draftRecipe is null because nothing was drafted on this desk.
        assertTrue(log.contains("design_desk_state_saved pos=BlockPos{x=0, y=64, z=0} draftRecipe=null"), log);
    }

    private static String savedLog(TestHost.World world, boolean diagnostics) {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        BlueprintConfig.DEBUG_DIAGNOSTICS.set(diagnostics);
        System.setErr(new PrintStream(captured, true));
        try {
            world.desk().saveWithoutMetadata(world.level.registryAccess());
        } finally {
            System.setErr(err);
            BlueprintConfig.DEBUG_DIAGNOSTICS.set(false);
        }
        return captured.toString();
    }
}
