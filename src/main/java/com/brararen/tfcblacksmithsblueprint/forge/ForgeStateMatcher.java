/*
 * Checks a live anvil against a blueprint's recipe, target and steps before the next step is
 * applied, and tells the caller which step comes next. match checks, in order, the inputs, the
 * forging component, the empty secondary slot, recipe, target, ingredient, tier, work bounds and
 * step list. It then uses the forging's total worked count as the index of the next step.
 * matchesExecutedSuffix confirms that the forging's recent steps are the blueprint steps just
 * before that index.
 */
package com.brararen.tfcblacksmithsblueprint.forge;

import java.util.List;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.component.TFCComponents;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.component.forge.Forging;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Verifies that concrete TFC world state still matches a validated blueprint prefix. */
public final class ForgeStateMatcher {
    /**
     * stepIndex is -1 when the check fails before the index is read. nextStep is set only on
     * success and on "prefix_mismatch".
     */
    public record Match(boolean valid, String reason, int stepIndex, ForgeStep nextStep,
                        ResourceLocation currentRecipe, Forging forging) {}

    public static final String MISSING_INPUT = "missing_input";
    public static final String MISSING_FORGING = "missing_forging";
    public static final String SECONDARY_INPUT = "secondary_input";
    public static final String MISSING_RECIPE = "missing_recipe";
    public static final String RECIPE_MISMATCH = "recipe_mismatch";
    public static final String TARGET_MISMATCH = "target_mismatch";
    public static final String INGREDIENT_MISMATCH = "ingredient_mismatch";
    public static final String TIER_MISMATCH = "tier_mismatch";
    public static final String WORK_OUT_OF_BOUNDS = "work_out_of_bounds";
    public static final String EMPTY_STEPS = "empty_steps";
    public static final String STEP_INDEX = "step_index";
    public static final String PREFIX_MISMATCH = "prefix_mismatch";

    /**
     * The first failed check sets the reason, and the forging is returned whenever it was read so
     * callers can inspect it.
     */
    public static Match match(AnvilBlockEntity anvil, ItemStack input, ResourceLocation memoryRecipe, int memoryTarget, List<ForgeStep> memorySteps) {
        if (anvil == null || input == null || input.isEmpty()) return fail(MISSING_INPUT, -1, null, null, null);
        if (!input.has(TFCComponents.FORGING.get())) return fail(MISSING_FORGING, -1, null, null, null);
        if (!anvil.getInventory().getSecondary().isEmpty()) return fail(SECONDARY_INPUT, -1, null, null, null);
        Forging forging = anvil.getMainInputForging();
        if (forging == null || forging.getRecipe() == null) return fail(MISSING_RECIPE, -1, null, forging, null);
        ResourceLocation currentRecipe = AnvilRecipe.getId(forging.getRecipe());
        if (memoryRecipe == null || !memoryRecipe.equals(currentRecipe)) return fail(RECIPE_MISMATCH, -1, currentRecipe, forging, null);
        if (forging.target() != memoryTarget) return fail(TARGET_MISMATCH, -1, currentRecipe, forging, null);
        if (!forging.getRecipe().getInput().test(input)) return fail(INGREDIENT_MISMATCH, -1, currentRecipe, forging, null);
        if (!forging.getRecipe().isCorrectTier(anvil.getTier())) return fail(TIER_MISMATCH, -1, currentRecipe, forging, null);
        // Same 0 to 150 range that the preview simulator treats as legal.
        if (forging.work() < 0 || forging.work() > 150) return fail(WORK_OUT_OF_BOUNDS, -1, currentRecipe, forging, null);
        if (memorySteps == null || memorySteps.isEmpty()) return fail(EMPTY_STEPS, -1, currentRecipe, forging, null);
        // The total worked count is the index of the next step. Example: after three hits it is 3,
        // so the next step is memorySteps.get(3). A count equal to the list size means the
        // blueprint is used up and fails with "step_index".
        int stepIndex = forging.totalWorked();
        if (stepIndex < 0 || stepIndex >= memorySteps.size()) return fail(STEP_INDEX, stepIndex, currentRecipe, forging, null);
        if (!matchesExecutedSuffix(forging, memorySteps, stepIndex)) return fail(PREFIX_MISMATCH, stepIndex, currentRecipe, forging, memorySteps.get(stepIndex));
        return new Match(true, "ok", stepIndex, memorySteps.get(stepIndex), currentRecipe, forging);
    }

    /** Checks that the forging's recent steps equal the blueprint steps ending just before
     * the worked count. */
    public static boolean matchesExecutedSuffix(Forging forging, List<ForgeStep> memorySteps, int worked) {
        // A worked count equal to the list size is allowed here, unlike in match, so a fully
        // executed blueprint can be checked.
        if (forging == null || memorySteps == null || worked < 0 || worked > memorySteps.size()) return false;
        List<ForgeStep> lastSteps = forging.lastSteps();
        // An unworked piece must have no recent steps.
        if (worked == 0) return lastSteps.isEmpty();
        if (lastSteps.isEmpty()) return false;
        // The recent steps must end right before the worked count. Example: worked 5 with three
        // recent steps compares them against memorySteps 2, 3 and 4. More recent steps than worked
        // steps gives a negative offset and fails.
        int offset = worked - lastSteps.size();
        if (offset < 0 || offset + lastSteps.size() > memorySteps.size()) return false;
        // Entries are compared by reference, not with equals.
        for (int i = 0; i < lastSteps.size(); i++) if (lastSteps.get(i) != memorySteps.get(offset + i)) return false;
        return true;
    }

    private static Match fail(String reason, int stepIndex, ResourceLocation recipe, Forging forging, ForgeStep next) {
        return new Match(false, reason, stepIndex, next, recipe, forging);
    }

    private ForgeStateMatcher() {}
}
