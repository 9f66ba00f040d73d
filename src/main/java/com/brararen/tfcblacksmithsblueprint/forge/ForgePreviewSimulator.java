/*
 * Replays a blueprint's steps on a copy of the sample item to learn which work, bounds and rule
 * outcomes it would reach on a real anvil. validate checks the inputs, step list, ingredient, tier
 * and recomputed target, then calls preview. It turns the preview's flags into a reason code,
 * checking the rules and completion only when completion is required. preview copies the sample,
 * sets the recipe and target on the copy's forging, applies each step in order, and records a
 * snapshot of the final state.
 */
package com.brararen.tfcblacksmithsblueprint.forge;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;

import java.util.List;
import java.util.Objects;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.component.forge.Forging;
import net.dries007.tfc.common.component.forge.ForgingCapability;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/** Runs native forge rules on a copied sample and never mutates world items. */
public final class ForgePreviewSimulator {
    /**
     * Check order fixes the reason reported: "missing_input", "steps", "ingredient", "tier",
     * "target", "bounds", then "rules" and "incomplete" only when requireComplete is true.
     * Failures before simulation carry an all-false, zero-work preview.
     */
    public static ForgePreviewService.Validation validate(Level level, ItemStack sample,
            RecipeHolder<AnvilRecipe> holder, int target, List<ForgeStep> steps, int tier, boolean requireComplete) {
        if (level == null || sample == null || sample.isEmpty() || holder == null)
            return invalid(target, "missing_input");
        if (steps == null || steps.isEmpty() || steps.size() > BlueprintData.MAX_STEPS || steps.stream().anyMatch(Objects::isNull))
            return invalid(target, "steps");
        AnvilRecipe recipe = holder.value();
        if (!recipe.getInput().test(sample)) return invalid(target, "ingredient");
        if (!recipe.isCorrectTier(tier)) return invalid(target, "tier");
        int expectedTarget = ForgePreviewService.computeTarget(level, sample, holder, tier);
        // The failure reports the recomputed target, not the one passed in. Example: passed 80,
        // computed 73 gives reason "target" with 73 in the preview.
        if (expectedTarget != target) return invalid(expectedTarget, "target");
        var preview = preview(level, sample, holder, target, steps, tier);
        if (!preview.inBounds() || !preview.prefixValid()) return new ForgePreviewService.Validation(false, "bounds", preview);
        if (requireComplete && !preview.matches()) return new ForgePreviewService.Validation(false, "rules", preview);
        if (requireComplete && !preview.complete()) return new ForgePreviewService.Validation(false, "incomplete", preview);
        return new ForgePreviewService.Validation(true, "ok", preview);
    }

    public static ForgePreviewService.Preview preview(Level level, ItemStack sample,
            RecipeHolder<AnvilRecipe> holder, int target, List<ForgeStep> steps, int tier) {
        // Without a server level there is no world seed, so the preview comes back with every flag
        // false.
        if (!(level instanceof ServerLevel server) || sample == null || sample.isEmpty() || holder == null)
            return invalid(target, "missing_input").preview();
        return preview(sample, holder, target, steps, tier, server.getSeed());
    }

    private static ForgePreviewService.Preview preview(ItemStack sample, RecipeHolder<AnvilRecipe> holder,
                                                       int target, List<ForgeStep> steps, int tier, long seed) {
        // Steps act on the copy's forging data, so the caller's sample is never changed.
        ItemStack test = sample.copy();
        var forging = ForgingCapability.get(test);
        forging.setRecipe(holder, target);
        var input = new ForgeRecipeInput(test, tier, seed);
        // Even when this starts false for too many steps, the steps are still applied so the
        // preview shows where they lead.
        boolean prefixValid = steps != null && steps.size() <= BlueprintData.MAX_STEPS;
        if (steps != null) for (int i = 0; i < steps.size(); i++) {
            ForgeStep step = steps.get(i);
            if (step == null) { prefixValid = false; continue; }
            // An unworked piece at zero work cannot start with a negative step.
            if (!forging.isWorked() && forging.work() == 0 && step.step() < 0) prefixValid = false;
            forging.addStep(step);
            // Checked after every step, so a sequence that goes past 150 partway and comes back
            // still fails prefixValid.
            if (!inBounds(forging)) prefixValid = false;
            // Reaching completion before the final step also fails prefixValid. Example: with
            // three steps, a piece already complete after the second is invalid.
            if (i + 1 < steps.size() && holder.value().checkComplete(input)) prefixValid = false;
        }
        boolean matches = forging.matches(holder.value().getRules());
        boolean inBounds = inBounds(forging);
        // Completion counts only if every step was legal and the final work is in bounds.
        boolean complete = prefixValid && inBounds && holder.value().checkComplete(input);
        return snapshot(forging, matches, complete, inBounds, prefixValid);
    }

    /**
     * Preview with zero work, every flag false and empty lists, keeping only the target for the
     * caller to report.
     */
    private static ForgePreviewService.Validation invalid(int target, String reason) {
        return new ForgePreviewService.Validation(false, reason, new ForgePreviewService.Preview(0, target, false, false, false, false,
                List.of(), List.of()));
    }

    /**
     * Lists one match flag per recipe rule, counting a null rule as not matched; without a recipe
     * the list is empty.
     */
    private static ForgePreviewService.Preview snapshot(Forging forging, boolean matches, boolean complete,
            boolean inBounds, boolean prefixValid) {
        List<Boolean> ruleResults = forging.getRecipe() == null ? List.of() :
                forging.getRecipe().getRules().stream().map(rule -> rule != null && forging.matches(rule)).toList();
        return new ForgePreviewService.Preview(forging.work(), forging.target(), inBounds, matches, complete,
                prefixValid, forging.lastSteps(), ruleResults);
    }

    /**
     * Legal work runs from 0 to 150 inclusive, the same range ForgeStateMatcher checks on live
     * anvils.
     */
    private static boolean inBounds(Forging forging) { return forging.work() >= 0 && forging.work() <= 150; }

    private ForgePreviewSimulator() {}
}
