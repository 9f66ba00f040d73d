/*
 * Answers a forge-memory lookup for an anvil. It first checks that the anvil at the context
 * position holds a forging whose recipe and target agree with the request. It then finds an
 * adjacent design desk, resolves that desk's stored blueprint for the same recipe and target, and
 * checks the blueprint's steps against the anvil's current state through ForgeStateMatcher. Each
 * rejection logs one diagnostics record with a reason key and returns empty, so a caller only gets
 * an entry once every check has passed in order.
 */
package com.brararen.tfcblacksmithsblueprint.compat;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.debug.BlueprintDiagnostics;
import com.brararen.tfcblacksmithsblueprint.forge.DesignDeskLocator;
import com.brararen.tfcblacksmithsblueprint.forge.DesignDeskMemoryResolver;
import com.brararen.tfcblacksmithsblueprint.forge.ForgeStateMatcher;
import com.brararen.tfcforgememory.api.ForgeMemoryLookupContext;
import com.brararen.tfcforgememory.data.ForgeMemoryEntry;

import java.util.Optional;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.component.TFCComponents;
import net.dries007.tfc.common.component.forge.Forging;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Offers validated Blacksmith's Blueprint memory to matching TFC Forge Memory contexts. */
public final class BlueprintMemoryProvider {
    /**
     * Later checks read the anvil, forging and recipe obtained by earlier ones, so the order of
     * these guards cannot be rearranged freely.
     */
    public static Optional<ForgeMemoryEntry> find(ForgeMemoryLookupContext ctx) {
        if (ctx == null || ctx.level() == null || ctx.anvilPos() == null
            || ctx.recipeId() == null) {
            BlueprintDiagnostics.log("anvil_memory", "reason", "invalid_context");
            return Optional.empty();
        }
        // The pattern match both tests the type and binds the anvil; a position with no block
        // entity also fails here and is logged as no_anvil.
        if (!(ctx.level().getBlockEntity(ctx.anvilPos()) instanceof AnvilBlockEntity anvil)) {
            BlueprintDiagnostics.log("anvil_memory", "anvilPos", ctx.anvilPos(), "reason", "no_anvil");
            return Optional.empty();
        }
        var anvilInputs = anvil.getInventory();
        ItemStack input = anvilInputs.getMain();
        Forging forging = anvil.getMainInputForging();
        // The main input must carry the TFC forging component and have a live Forging with a
        // recipe, otherwise there is no in-progress work for a memory to continue.
        if (forging == null || forging.getRecipe() == null || !input.has(TFCComponents.FORGING.get())) {
            BlueprintDiagnostics.log("anvil_memory", "anvilPos", ctx.anvilPos(), "reason", "missing_forging");
            return Optional.empty();
        }
        // BlueprintData does not record the secondary input, so any secondary input rejects the memory.
        if (!anvilInputs.getSecondary().isEmpty()) {
            BlueprintDiagnostics.log(
                "anvil_memory", "anvilPos", ctx.anvilPos(), "reason", "secondary_input");
            return Optional.empty();
        }
        // The recipe id comes from the anvil's own forging rather than from the context, and the
        // context must agree with both it and the forging target.
        ResourceLocation currentRecipe = AnvilRecipe.getId(forging.getRecipe());
        if (!ctx.recipeId().equals(currentRecipe) || ctx.target() != forging.target()) {
            BlueprintDiagnostics.log(
                "anvil_memory", "anvilPos", ctx.anvilPos(),
                "recipe", currentRecipe, "target", forging.target(), "reason", "context_mismatch");
            return Optional.empty();
        }

        // Only a desk that DesignDeskLocator reports as adjacent to this anvil can supply memory.
        Optional<DesignDeskLocator.DeskRef> ref = DesignDeskLocator.adjacent(ctx.level(), ctx.anvilPos());
        if (ref.isEmpty()) {
            BlueprintDiagnostics.log("anvil_memory", "anvilPos", ctx.anvilPos(), "reason", "no_desk");
            return Optional.empty();
        }
        // At this point currentRecipe and forging.target() equal the context's values, so the desk
        // is asked for exactly the requested recipe and target.
        Optional<DesignDeskMemoryResolver.ResolvedMemory> memory =
            DesignDeskMemoryResolver.resolve(ref.get().desk(), currentRecipe, forging.target());
        if (memory.isEmpty()) {
            BlueprintDiagnostics.log(
                "anvil_memory",
                "anvilPos",
                ctx.anvilPos(),
                "recipe",
                currentRecipe,
                "target",
                forging.target(),
                "reason",
                "no_matching_memory");
            return Optional.empty();
        }

        BlueprintData data = memory.get().data();
        // The blueprint is matched against the actual anvil and input; on failure the match's step
        // index and reason are logged along with the memory source.
        ForgeStateMatcher.Match match = ForgeStateMatcher.match(anvil, input, data.recipeId(), data.target(), data.steps());
        if (!match.valid()) {
            BlueprintDiagnostics.log(
                "anvil_memory",
                "anvilPos",
                ctx.anvilPos(),
                "source",
                memory.get().source(),
                "recipe",
                currentRecipe,
                "stepIndex",
                match.stepIndex(),
                "reason",
                match.reason());
            return Optional.empty();
        }
        return entry(ctx.anvilPos(), memory.get().source(), data);
    }

    private static Optional<ForgeMemoryEntry> entry(BlockPos anvilPos, String source, BlueprintData data) {
        BlueprintDiagnostics.log(
            "anvil_memory",
            "anvilPos", anvilPos,
            "source", source,
            "recipe", data.recipeId(),
            "target", data.target(),
            "steps", data.steps().size());
        // The entry is built from the blueprint's recipe, target and steps, not the context's, and
        // the steps list is the immutable copy made by BlueprintData.
        return Optional.of(new ForgeMemoryEntry(data.recipeId(), data.target(), data.steps()));
    }

    private BlueprintMemoryProvider() {}
}
