/*
 * Checks the forge preview and validation that planning rests on, using the rod recipe and the
 * target taken from the shared world. It also checks how the desk's synced data slots decode into
 * a client snapshot. A plan from TestHost that meets the rod's rules serves as the known good
 * case.
 */
package com.brararen.tfcblacksmithsblueprint;

import static net.dries007.tfc.common.component.forge.ForgeStep.HIT_LIGHT;
import static net.dries007.tfc.common.component.forge.ForgeStep.PUNCH;
import static net.dries007.tfc.common.component.forge.ForgeStep.SHRINK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;
import com.brararen.tfcblacksmithsblueprint.menu.DesignDeskClientSnapshot;
import com.brararen.tfcblacksmithsblueprint.menu.DesignDeskSyncBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dries007.tfc.common.component.forge.ForgeRule;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The rules planning rests on: the preview's bounds, prefix, rule and completion checks, and the client's decoding. */
class PlanningRulesTest {
    private final TestHost.World world = new TestHost.World();
    private final int target = TestHost.target(world, TestHost.ROD_RECIPE);

    /**
     * Each call uses an ingot, the rod recipe found in the level and the fixed target, so only the
     * steps vary between checks.
     */
    private ForgePreviewService.Preview preview(List<ForgeStep> steps) {
        return ForgePreviewService.preview(world.level, new ItemStack(TestHost.INGOT),
            ForgePreviewService.findRecipe(world.level, TestHost.ROD_RECIPE).orElseThrow(), target, steps, 3);
    }

    @Test
    void aPlanMustStayInBoundsNotOpenWithAHitAndEndExactlyOnCompletion() {
        // Opening with a light hit fails the prefix check, and ten shrinks leave the allowed work
        // range.
        assertFalse(preview(List.of(HIT_LIGHT)).prefixValid());
        assertFalse(preview(Collections.nCopies(10, SHRINK)).inBounds());
        List<ForgeStep> plan = TestHost.plan(target, TestHost.ROD_RULES);
        assertTrue(preview(plan).complete());
        // Adding one punch after a complete plan makes it neither a valid prefix nor complete, so
        // a plan must end exactly on completion.
        List<ForgeStep> overrun = new ArrayList<>(plan);
        overrun.add(PUNCH);
        assertFalse(preview(overrun).prefixValid());
        assertFalse(preview(overrun).complete());
    }

    @Test
    void reachingTheTargetWithoutMeetingTheRulesIsNotComplete() {
        // This plan is built to end on a punch: its work reaches the target but fails the rod's
        // single rule, so the preview is not complete.
        List<ForgeStep> endsOnPunch = TestHost.plan(target, List.of(new ForgeRule(ForgeRule.Kind.PUNCH, ForgeRule.Order.LAST)));
        ForgePreviewService.Preview preview = preview(endsOnPunch);
        assertEquals(target, preview.work());
        assertEquals(List.of(false), preview.ruleMatches());
        assertFalse(preview.complete());
        // Validating against target + 1 must fail with reason target, and the preview it returns
        // still carries the world's target, not the one passed.
        var validation = ForgePreviewService.validate(world.level, new ItemStack(TestHost.INGOT),
            ForgePreviewService.findRecipe(world.level, TestHost.ROD_RECIPE).orElseThrow(), target + 1, endsOnPunch, 3, true);
        assertEquals("target", validation.reason());
        assertEquals(target, validation.preview().target());
    }

    @Test
    void theClientSnapshotDecodesTheDataSlots() {
        DesignDeskSyncBuffer buffer = new DesignDeskSyncBuffer();
        buffer.recipeIndex(1);
        buffer.target(60);
        buffer.stepCount(3);
        buffer.step(0, PUNCH.ordinal());
        // Ordinal 99 names no step and is dropped, so three step slots decode to two steps.
        buffer.step(1, 99);
        buffer.step(2, HIT_LIGHT.ordinal());
        buffer.previewWork(5);
        buffer.previewTarget(60);
        // Flags 1 | 8 set the first and fourth of the preview's booleans.
        buffer.previewFlags(1 | 8);
        buffer.historyCount(1);
        buffer.history(0, HIT_LIGHT.ordinal());
        buffer.ruleCount(3);
        // Mask 5 is binary 101, so with three rules the matches read true, false, true.
        buffer.ruleMatchesMask(5);
        // Index 1 picks the rod from the two-recipe list, and the 7 passes through as the
        // snapshot's last field.
        DesignDeskClientSnapshot snapshot = buffer.snapshot(List.of(TestHost.SHEET_RECIPE, TestHost.ROD_RECIPE), 7);
        assertEquals(new DesignDeskClientSnapshot(TestHost.ROD_RECIPE, 60, List.of(PUNCH, HIT_LIGHT),
            new ForgePreviewService.Preview(5, 60, true, false, false, true, List.of(HIT_LIGHT), List.of(true, false, true)), 7), snapshot);
        // An index of -1 yields no recipe.
        buffer.recipeIndex(-1);
        assertNull(buffer.snapshot(List.of(TestHost.ROD_RECIPE), 8).recipe());
    }
}
