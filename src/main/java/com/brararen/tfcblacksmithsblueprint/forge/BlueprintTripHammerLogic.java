/*
 * Makes one trip-hammer blow on an anvil by following a blueprint held in a design desk that
 * touches both the hammer and the anvil. tryWork finds the shared desk and picks a desk memory
 * whose recipe accepts the anvil's input. It sets up a fresh forging from that memory when needed,
 * then matches the anvil's progress against the memory's steps to choose the next step. The step
 * is applied with workRemotely. BlueprintForgingBonusService receives a snapshot taken before the
 * blow, so it can award a bonus when the item completes.
 */
package com.brararen.tfcblacksmithsblueprint.forge;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.debug.BlueprintDiagnostics;

import java.util.Optional;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.component.forge.Forging;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BlueprintTripHammerLogic
{
    private static final Logger LOGGER = LoggerFactory.getLogger("tfcblacksmithsblueprint/TripHammer");

    /**
     * Empty leaves the blow unclaimed. False means a desk claimed the blow but no work was done,
     * and true means the anvil accepted the step.
     */
    public static Optional<Boolean> tryWork(Level level, BlockPos hammerPos, AnvilBlockEntity anvil)
    {
        if (level == null || hammerPos == null || anvil == null) return Optional.empty();
        final BlockPos anvilPos = anvil.getBlockPos();
        final Optional<DesignDeskLocator.DeskRef> desk = DesignDeskLocator.shared(level, hammerPos, anvilPos);
        if (desk.isEmpty())
        {
            if (BlueprintDiagnostics.enabled())
            {
                final String reason = DesignDeskLocator.adjacent(level, hammerPos).isPresent()
                    ? "desk_not_shared_with_anvil" : "no_desk";
                trace(hammerPos, anvilPos, null, "none", null, 0, null, -1, null,
                    false, false, false, "not_attempted", reason);
            }
            return Optional.empty();
        }

        final ItemStack input = anvil.getInventory().getMain();
        // Not final, because it must be re-read once initialization has set up the anvil's
        // forging.
        Forging forging = anvil.getMainInputForging();
        ResourceLocation currentRecipe = forging == null || forging.getRecipe() == null
            ? null : AnvilRecipe.getId(forging.getRecipe());
        // Resolution fails on a missing input, a non-empty secondary slot, or when no memory's
        // recipe accepts this input at the anvil's tier.
        final DesignDeskMemoryResolver.InputResolution resolution =
            DesignDeskMemoryResolver.resolveForInput(level, desk.get().desk(), anvil, input);
        if (!resolution.matched())
        {
            trace(hammerPos, anvilPos, desk.get().masterPos(), "none", currentRecipe, 0, forging,
                -1, null, false, false, false, "not_attempted", resolution.reason());
            // A desk without any memory does not claim the hammer blow.
            return resolution.deskHasMemory() ? Optional.of(false) : Optional.empty();
        }

        final DesignDeskMemoryResolver.ResolvedMemory source = resolution.memory();
        final BlueprintData memory = source.data();
        // Only a fresh forging is initialized from the memory; one already in progress is left as
        // is and checked by the matcher.
        final boolean freshInput = isFresh(forging);
        String initializationReason = "not_attempted";
        if (freshInput)
        {
            // On failure the blow is claimed with false and no work is done.
            final ForgeInitializationService.InitializationResult init =
                ForgeInitializationService.ensureFreshState(level, anvil, input, memory);
            initializationReason = init.reason();
            if (!init.initialized())
            {
                trace(hammerPos, anvilPos, desk.get().masterPos(), source.source(),
                    memory.recipeId(), memory.target(), forging, -1, null,
                    false, false, true, init.reason(), init.reason());
                return Optional.of(false);
            }
            // Re-read the forging state after initialization.
            forging = anvil.getMainInputForging();
            currentRecipe = forging != null && forging.getRecipe() != null
                ? AnvilRecipe.getId(forging.getRecipe()) : null;
        }

        // Compares the anvil's current progress with the memory's step list and yields the step
        // index and the next step. An invalid match stops without working.
        final ForgeStateMatcher.Match match = ForgeStateMatcher.match(
            anvil, input, memory.recipeId(), memory.target(), memory.steps());
        if (!match.valid())
        {
            trace(hammerPos, anvilPos, desk.get().masterPos(), source.source(), currentRecipe, memory.target(),
                forging, match.stepIndex(), match.nextStep(), false, false, freshInput,
                initializationReason, match.reason());
            return Optional.of(false);
        }

        final ForgeStep next = match.nextStep();
        // The input is copied before the blow because the bonus service compares the main slot
        // after the blow against this copy to detect that the item changed.
        final ItemStack beforeInput = input.copy();
        final BlueprintForgingBonusService.ForgingSnapshot beforeForging =
            BlueprintForgingBonusService.snapshot(forging);
        final boolean worked = anvil.workRemotely(next, next.step(), false);
        // Runs after every blow, but acts only when worked is true and the forging has completed.
        BlueprintForgingBonusService.applyIfCompleted(anvil, beforeInput, beforeForging, worked);
        trace(hammerPos, anvilPos, desk.get().masterPos(), source.source(), currentRecipe, memory.target(),
            forging, match.stepIndex(), next, true, worked, freshInput, initializationReason,
            worked ? "worked" : "work_remotely_false");
        return Optional.of(worked);
    }

    /**
     * Example: a forging with a recipe but totalWorked 0, work 0 and no lastSteps is fresh, while
     * any recorded hit makes it not fresh.
     */
    private static boolean isFresh(Forging forging)
    {
        return forging == null || forging.getRecipe() == null
            || (forging.totalWorked() == 0 && forging.work() == 0 && forging.lastSteps().isEmpty());
    }

    /**
     * Emits the structured diagnostics record and a matching debug line. Forging fields fall back
     * to none or null when there is no forging.
     */
    private static void trace(BlockPos hammerPos, BlockPos anvilPos, BlockPos deskPos, String source,
        ResourceLocation recipe, int memoryTarget, Forging forging, int stepIndex, ForgeStep step,
        boolean prefixMatched, boolean result, boolean freshInput, String initializationReason, String reason)
    {
        if (!BlueprintDiagnostics.enabled()) return;
        // initializationAttempted is derived from whether the reason differs from not_attempted.
        BlueprintDiagnostics.log("trip_hammer",
            "hammerPos", hammerPos,
            "anvilPos", anvilPos,
            "deskPos", deskPos,
            "source", source,
            "recipe", recipe,
            "memoryTarget", memoryTarget,
            "target", forging == null ? "none" : forging.target(),
            "work", forging == null ? "none" : forging.work(),
            "totalWorked", forging == null ? "none" : forging.totalWorked(),
            "lastSteps", forging == null ? "none" : forging.lastSteps(),
            "stepIndex", stepIndex,
            "nextStep", step,
            "prefixMatched", prefixMatched,
            "freshInput", freshInput,
            "initializationAttempted", !"not_attempted".equals(initializationReason),
            "initializationReason", initializationReason,
            "result", result,
            "reason", reason);
        if (BlueprintDiagnostics.enabled())
        {
            LOGGER.debug(
                "hammer={} anvil={} desk={} source={} recipe={} target={} memoryTarget={} work={} totalWorked={} index={} next={} fresh={} result={} reason={}",
                hammerPos, anvilPos, deskPos, source, recipe,
                forging == null ? null : forging.target(),
                memoryTarget,
                forging == null ? null : forging.work(),
                forging == null ? null : forging.totalWorked(),
                stepIndex, step, freshInput, result, reason);
        }
    }

    private BlueprintTripHammerLogic()
    {
    }
}
