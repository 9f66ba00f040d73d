/*
 * Collects the integer values synced from the server and rebuilds them into a
 * DesignDeskClientSnapshot. Values can arrive in any number of separate updates. Each setter
 * stores its field, clamping counts to their array sizes. snapshot then turns indices, ordinals,
 * flag bits and the rule mask back into objects. It does not reset the buffer, so fields that
 * receive no update keep their last values.
 */
package com.brararen.tfcblacksmithsblueprint.menu;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.resources.ResourceLocation;

public final class DesignDeskSyncBuffer {
    private int recipeIndex = -1;
    private int target;
    private int stepCount;
    /**
     * Prefilled with -1 so positions never sent decode as absent.
     */
    private final int[] steps = new int[BlueprintData.MAX_STEPS];
    private int previewWork;
    private int previewTarget;
    private int previewFlags;
    private int previewRange;
    private int historyCount;
    private final int[] history = {-1, -1, -1, -1, -1};
    private int ruleCount;
    private int ruleMatchesMask;

    public DesignDeskSyncBuffer() { Arrays.fill(steps, -1); }
    public void recipeIndex(int value) { recipeIndex = value; }
    public void target(int value) { target = value; }
    /**
     * Clamped to 0 through MAX_STEPS, so decode never reads past the array.
     */
    public void stepCount(int value) { stepCount = Math.max(0, Math.min(value, BlueprintData.MAX_STEPS)); }
    public void step(int index, int value) { if (index >= 0 && index < steps.length) steps[index] = value; }
    public void previewWork(int value) { previewWork = value; }
    public void previewTarget(int value) { previewTarget = value; }
    public void previewFlags(int value) { previewFlags = value; }
    /**
     * Negative ranges are stored as 0.
     */
    public void previewRange(int value) { previewRange = Math.max(0, value); }
    public void historyCount(int value) { historyCount = Math.max(0, Math.min(value, history.length)); }
    public void history(int index, int value) { if (index >= 0 && index < history.length) history[index] = value; }
    public void ruleCount(int value) { ruleCount = Math.max(0, Math.min(value, 31)); }
    public void ruleMatchesMask(int value) { ruleMatchesMask = value; }
    public int previewRange() { return previewRange; }

    public DesignDeskClientSnapshot snapshot(List<ResourceLocation> recipeIds, int generation) {
        // An index that is negative or beyond this client's recipe list yields a null recipe.
        ResourceLocation recipe = recipeIndex >= 0 && recipeIndex < recipeIds.size() ? recipeIds.get(recipeIndex) : null;
        List<ForgeStep> editingSteps = decode(steps, stepCount);
        List<ForgeStep> recent = decode(history, historyCount);
        List<Boolean> matches = new ArrayList<>(ruleCount);
        // Bit i of the mask becomes entry i. For example, mask 5 with ruleCount 3 gives true,
        // false, true.
        for (int i = 0; i < ruleCount; i++) matches.add((ruleMatchesMask & (1 << i)) != 0);
        // Flag bits 1, 2, 4 and 8 map back in the same order that the menu packed them.
        ForgePreviewService.Preview preview = new ForgePreviewService.Preview(previewWork, previewTarget,
                (previewFlags & 1) != 0, (previewFlags & 2) != 0, (previewFlags & 4) != 0,
                (previewFlags & 8) != 0, recent, matches);
        return new DesignDeskClientSnapshot(recipe, target, editingSteps, preview, generation);
    }

    /**
     * Reads up to count entries and skips any ordinal outside ForgeStep. For example, count 3 over
     * {4, -1, 2} yields two steps. The result is immutable.
     */
    private static List<ForgeStep> decode(int[] values, int count) {
        List<ForgeStep> result = new ArrayList<>(count);
        for (int i = 0; i < count && i < values.length; i++) {
            int ordinal = values[i];
            if (ordinal >= 0 && ordinal < ForgeStep.values().length) result.add(ForgeStep.values()[ordinal]);
        }
        return List.copyOf(result);
    }
}
