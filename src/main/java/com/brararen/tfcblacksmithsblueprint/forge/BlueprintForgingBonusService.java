/*
 * Decides whether a finished anvil forging earns a forging bonus and, if it does, sets that bonus
 * on the finished item. A caller takes a ForgingSnapshot before a blow and makes the blow. It then
 * passes the snapshot, a copy of the earlier input and the blow's result to applyIfCompleted. That
 * method infers completion by comparing the anvil's main slot with the earlier input and by
 * checking that no forging with a recipe remains. It then rates the step count against the
 * recipe's optimum, and each exit path records its outcome through trace.
 */
package com.brararen.tfcblacksmithsblueprint.forge;

import com.brararen.tfcblacksmithsblueprint.debug.BlueprintDiagnostics;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.component.forge.ForgeRule;
import net.dries007.tfc.common.component.forge.Forging;
import net.dries007.tfc.common.component.forge.ForgingBonus;
import net.dries007.tfc.common.component.forge.ForgingBonusComponent;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class BlueprintForgingBonusService
{
    /**
     * Forging state captured before a blow, so the recipe, target and step count stay available
     * after the blow completes the item.
     */
    public record ForgingSnapshot(AnvilRecipe recipe, ResourceLocation recipeId, int target, int totalWorked)
    {
        /**
         * Checks only that the recipe and its id are present and that both counts are
         * non-negative, so a target of 0 is accepted.
         */
        public boolean valid()
        {
            return this.recipe != null && this.recipeId != null && this.target >= 0 && this.totalWorked >= 0;
        }
    }

    @Nullable
    public static ForgingSnapshot snapshot(@Nullable Forging forging)
    {
        if (forging == null || forging.getRecipe() == null)
        {
            return null;
        }
        final AnvilRecipe recipe = forging.getRecipe();
        return new ForgingSnapshot(recipe, AnvilRecipe.getId(recipe), forging.target(), forging.totalWorked());
    }

    /**
     * Must be called after the blow, with the snapshot taken before it. It changes nothing unless
     * the blow reported success and the anvil now holds a finished item.
     */
    public static void applyIfCompleted(
        final AnvilBlockEntity anvil,
        final ItemStack beforeInput,
        @Nullable final ForgingSnapshot before,
        final boolean workResult)
    {
        if (!workResult)
        {
            trace(before, 0, 0f, null, null, false, "not_completed");
            return;
        }
        if (anvil == null || before == null || !before.valid())
        {
            trace(before, 0, 0f, null, null, false, "missing_forging");
            return;
        }

        // Completion is inferred from three checks: the main slot must hold something, no forging
        // with a recipe may remain, and the item must differ from the pre-blow input in item or
        // components.
        final ItemStack output = anvil.getInventory().getMain();
        final Forging after = anvil.getMainInputForging();
        final boolean forgingStillActive = after != null && after.getRecipe() != null;
        // A null or empty prior input never counts as unchanged.
        final boolean unchanged = beforeInput != null && !beforeInput.isEmpty()
            && ItemStack.isSameItemSameComponents(beforeInput, output);
        if (output == null || output.isEmpty() || forgingStillActive || unchanged)
        {
            trace(before, 0, 0f, null, null, false, "not_completed");
            return;
        }
        if (!before.recipe().shouldApplyForgingBonus())
        {
            // The step count is still reported here for diagnostics, even though no bonus is
            // computed.
            trace(before, before.totalWorked() + 1, 0f, null, null, false, "recipe_disallows_bonus");
            return;
        }

        // The snapshot predates the completing blow, so that blow is counted here.
        final int actualSteps = before.totalWorked() + 1;
        // The optimum is derived from the snapshot's target and the recipe's rules, not from the
        // anvil's current state.
        final int optimalSteps = ForgeRule.calculateOptimalStepsToTarget(before.target(), before.recipe().getRules());
        if (optimalSteps <= 0)
        {
            // Without a usable optimum no ratio can be computed.
            trace(before, actualSteps, 0f, optimalSteps, null, false, "invalid_optimal_steps");
            return;
        }
        // Example: 12 actual steps against an optimum of 10 gives a ratio of 1.2, which
        // ForgingBonus.byRatio maps to a bonus tier.
        final float ratio = (float) actualSteps / optimalSteps;
        final ForgingBonus bonus = ForgingBonus.byRatio(ratio);
        if (bonus == ForgingBonus.NONE)
        {
            trace(before, actualSteps, ratio, optimalSteps, bonus, false, "bonus_none");
            return;
        }
        // The bonus is set on the output stack, and the anvil is then flagged for sync.
        ForgingBonusComponent.set(output, bonus);
        anvil.markForSync();
        trace(before, actualSteps, ratio, optimalSteps, bonus, true, "bonus_applied");
    }

    /**
     * Returns at once when diagnostics are off. recipeAllowsBonus is recomputed from the snapshot
     * rather than passed in.
     */
    private static void trace(@Nullable ForgingSnapshot before, int actualSteps, float ratio,
        @Nullable Integer optimalSteps, @Nullable ForgingBonus computedBonus, boolean applied, String reason)
    {
        if (!BlueprintDiagnostics.enabled())
        {
            return;
        }
        BlueprintDiagnostics.log("blueprint_forging_bonus",
            "recipe", before == null ? null : before.recipeId(),
            "target", before == null ? null : before.target(),
            "beforeTotalWorked", before == null ? null : before.totalWorked(),
            "actualSteps", actualSteps,
            "optimalSteps", optimalSteps,
            "ratio", ratio,
            "recipeAllowsBonus", before != null && before.recipe() != null
                && before.recipe().shouldApplyForgingBonus(),
            "computedBonus", computedBonus,
            "applied", applied,
            "reason", reason);
    }

    private BlueprintForgingBonusService()
    {
    }
}
