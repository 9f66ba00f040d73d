/*
 * Brings an anvil's main input into line with a stored blueprint before trip-hammer work starts,
 * by running the anvil's own recipe selection instead of writing the forging directly.
 * ensureFreshState runs checks in a fixed order: inputs and blueprint, the empty secondary slot,
 * recipe lookup, ingredient and tier, then whether the piece is still unworked. It calls
 * chooseRecipe only when the current recipe or target differs from the blueprint, then reads the
 * forging again to confirm the result. Each outcome comes back as an InitializationResult with a
 * short reason code, and the attempt, success and failure branches after the freshness check are
 * logged through BlueprintDiagnostics.
 */
package com.brararen.tfcblacksmithsblueprint.forge;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.debug.BlueprintDiagnostics;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.component.forge.Forging;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/** Initializes a new Trip Hammer Mode recipe, reusing TFC's anvil choose-recipe. */
public final class ForgeInitializationService {
    /**
     * initialized is true only for "already_initialized" and "initialization_success". target is
     * the blueprint target for failures found before the anvil's forging is read, and the anvil's
     * own target after that. freshInput is false only for "progressed_input", and ensureFreshState
     * sets reconciled to false on every path.
     */
    public record InitializationResult(boolean initialized, String reason, ResourceLocation recipeId, int target,
                                       boolean freshInput, boolean reconciled) {}

    public static InitializationResult ensureFreshState(Level level, AnvilBlockEntity anvil, ItemStack input,
                                                        BlueprintData memory) {
        // Reading the blueprint fields before any check lets even the first failure report the
        // recipe and target; without a blueprint they fall back to null and 0.
        var recipeId = memory == null ? null : memory.recipeId();
        int memoryTarget = memory == null ? 0 : memory.target();
        if (level == null || anvil == null || input == null || input.isEmpty()) {
            return fail("missing_input", recipeId, memoryTarget, true, false);
        }
        // A target of zero or less, or an empty step list, leaves the blueprint with nothing to
        // drive, so nothing is initialized.
        if (memory == null || recipeId == null || memoryTarget <= 0 || memory.steps().isEmpty()) {
            return fail("missing_target", recipeId, memoryTarget, true, false);
        }
        if (!anvil.getInventory().getSecondary().isEmpty()) {
            return fail("secondary_input", recipeId, memoryTarget, true, false);
        }

        // Yields null when the ID is unknown or names a recipe that is not an anvil recipe.
        var holder = ForgeRecipeService.findRecipe(level, recipeId).orElse(null);
        if (holder == null) return fail("missing_recipe", recipeId, memoryTarget, true, false);
        var recipe = holder.value();
        if (!recipe.getInput().test(input)) return fail("ingredient_mismatch", recipeId, memoryTarget, true, false);
        if (!recipe.isCorrectTier(anvil.getTier())) return fail("tier_mismatch", recipeId, memoryTarget, true, false);

        var existing = anvil.getMainInputForging();
        boolean hasRecipe = existing != null && existing.getRecipe() != null;
        // A forging that already has a recipe still counts as fresh while it has no total work, no
        // current work and no recent steps. Only a piece already hammered is refused.
        boolean fresh = existing == null || (existing.totalWorked() == 0 && existing.work() == 0 && existing.lastSteps().isEmpty());
        if (!fresh) return new InitializationResult(false, "progressed_input", recipeId, existing == null ? 0 : existing.target(), false, false);

        // Example: the existing forging has the blueprint recipe with target 73 and the blueprint
        // says 80, so targetMatches is false and the recipe is chosen again. With the same recipe
        // and target 80 the method returns "already_initialized" without touching the anvil.
        var currentRecipe = hasRecipe ? AnvilRecipe.getId(existing.getRecipe()) : null;
        boolean recipeMatches = recipeId.equals(currentRecipe);
        boolean targetMatches = hasRecipe && existing.target() == memoryTarget;
        boolean needsInitialization = !hasRecipe || !recipeMatches || !targetMatches;
        if (!needsInitialization) {
            BlueprintDiagnostics.log("trip_hammer_initialization", "anvilPos", anvil.getBlockPos(),
                    "recipe", recipeId, "target", existing.target(), "memoryTarget", memoryTarget,
                    "inputHasForging", true, "freshInput", true, "autoSelected", true,
                    "initializationAttempted", false, "result", "success", "reason", "already_initialized");
            return new InitializationResult(true, "already_initialized", recipeId, existing.target(), true, false);
        }
        // The attempt is logged before chooseRecipe, so a failure logged afterwards always follows
        // an attempt entry; nativeTarget is "none" when the input had no recipe.
        BlueprintDiagnostics.log("trip_hammer_initialization", "anvilPos", anvil.getBlockPos(),
                "recipe", recipeId, "memoryTarget", memoryTarget, "nativeTarget", hasRecipe ? existing.target() : "none",
                "inputHasForging", hasRecipe, "freshInput", true, "autoSelected", hasRecipe,
                "initializationAttempted", true, "result", "attempted", "reason", "initialization_attempted");
        // A runtime exception from selection becomes the "initialization_unavailable" result
        // instead of propagating, and only the exception's class name is logged.
        try {
            // Trip Hammer goes through TFC's own selection path.
            anvil.chooseRecipe(recipeId);
        } catch (RuntimeException exception) {
            BlueprintDiagnostics.log("trip_hammer_initialization", "anvilPos", anvil.getBlockPos(), "recipe", recipeId,
                    "inputHasForging", hasRecipe, "freshInput", true, "initializationAttempted", true,
                    "result", "failure", "reason", "initialization_unavailable", "error", exception.getClass().getSimpleName());
            return fail("initialization_unavailable", recipeId, memoryTarget, true, false);
        }

        // Reads the forging again from the anvil rather than reusing the earlier reference,
        // because the checks below must see the state that chooseRecipe left.
        var initialized = anvil.getMainInputForging();
        if (initialized == null || initialized.getRecipe() == null) {
            return fail("initialization_unavailable", recipeId, memoryTarget, true, false);
        }
        if (!recipeId.equals(AnvilRecipe.getId(initialized.getRecipe()))) {
            return fail("recipe_mismatch", recipeId, initialized.target(), true, false);
        }
        // Selection must leave the piece unworked; any work or steps here would shift the
        // blueprint's step indexing.
        if (initialized.totalWorked() != 0 || initialized.work() != 0 || !initialized.lastSteps().isEmpty()) {
            return fail("initialization_changed_progress", recipeId, initialized.target(), true, false);
        }
        // The sync is requested before the target comparison, so a "target_mismatch" result still
        // follows a sync of the newly chosen recipe.
        anvil.markForSync();
        // The natively computed target can differ from the stored one. Example: blueprint 80,
        // anvil 73 gives "target_mismatch" reporting 73, and the new recipe stays on the anvil.
        if (initialized.target() != memoryTarget) {
            BlueprintDiagnostics.log("trip_hammer_initialization", "anvilPos", anvil.getBlockPos(),
                    "recipe", recipeId, "nativeTarget", initialized.target(), "memoryTarget", memoryTarget,
                    "inputHasForging", true, "freshInput", true, "autoSelected", hasRecipe,
                    "initializationAttempted", true, "result", "failure", "reason", "target_mismatch");
            return fail("target_mismatch", recipeId, initialized.target(), true, false);
        }
        BlueprintDiagnostics.log("trip_hammer_initialization", "anvilPos", anvil.getBlockPos(),
                "recipe", recipeId, "nativeTarget", initialized.target(), "memoryTarget", memoryTarget,
                "inputHasForging", true, "freshInput", true, "autoSelected", hasRecipe,
                "initializationAttempted", true, "result", "success", "reason", "initialization_success");
        return new InitializationResult(true, "initialization_success", recipeId, initialized.target(), true, false);
    }

    /**
     * Builds a result with initialized set to false; every failure path in ensureFreshState passes
     * freshInput true and reconciled false.
     */
    private static InitializationResult fail(String reason, ResourceLocation recipeId, int target,
                                             boolean freshInput, boolean reconciled) {
        return new InitializationResult(false, reason, recipeId, target, freshInput, reconciled);
    }

    private ForgeInitializationService() {}
}
