/*
 * Chooses which blueprint memory stored in a design desk applies to an anvil. candidates gathers
 * up to three memories in priority order: the blueprint input, the blueprint output, then a saved
 * draft, each tagged with a source string. resolveForInput returns the first memory whose recipe
 * is found, accepts the anvil's input item and suits the anvil's tier. It also reports whether the
 * desk holds any memory and why resolution stopped. resolve instead selects by exact recipe id and
 * target.
 */
package com.brararen.tfcblacksmithsblueprint.forge;

import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;
import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class DesignDeskMemoryResolver
{
    /**
     * The compact constructor rejects null fields, so every resolved memory carries both a source
     * and data.
     */
    public record ResolvedMemory(String source, BlueprintData data)
    {
        public ResolvedMemory
        {
            if (source == null || data == null)
                throw new IllegalArgumentException("A resolved desk memory needs a source and data");
        }
    }

    /**
     * memory is null unless a match was found. deskHasMemory lets callers tell an empty desk from
     * one whose memories do not fit.
     */
    public record InputResolution(@Nullable ResolvedMemory memory, boolean deskHasMemory, String reason)
    {
        public boolean matched()
        {
            return memory != null;
        }
    }

    /**
     * Source tags stored in ResolvedMemory and reported in diagnostics.
     */
    public static final String BLUEPRINT_INPUT = "blueprint_input";

    public static final String BLUEPRINT_OUTPUT = "blueprint_output";

    public static final String SAVED_DRAFT = "saved_draft";

    /**
     * Checks run in this order: desk, input, anvil, secondary slot, then candidates. Example: a
     * desk holding only a saved draft, with an anvil whose item the draft recipe rejects, yields
     * no_matching_memory with deskHasMemory true.
     */
    public static InputResolution resolveForInput(
        Level level, BlacksmithDesignDeskBlockEntity desk,
        AnvilBlockEntity anvil, ItemStack input)
    {
        if (desk == null) return new InputResolution(null, false, "no_desk");
        final List<ResolvedMemory> candidates = candidates(desk);
        final boolean hasMemory = !candidates.isEmpty();
        if (input == null || input.isEmpty()) return new InputResolution(null, hasMemory, "missing_input");
        if (anvil == null) return new InputResolution(null, hasMemory, "missing_anvil");
        if (!anvil.getInventory().getSecondary().isEmpty())
        {
            return new InputResolution(null, hasMemory, "secondary_input");
        }

        for (final ResolvedMemory candidate : candidates)
        {
            if (matchesInput(level, anvil, input, candidate.data()))
            {
                return new InputResolution(candidate, true, "memory_resolved_by_input");
            }
        }
        return new InputResolution(null, hasMemory,
            hasMemory ? "no_matching_memory" : "no_desk_memory");
    }

    public static Optional<ResolvedMemory> resolve(BlacksmithDesignDeskBlockEntity desk,
        ResourceLocation recipe, int target)
    {
        if (desk == null || recipe == null)
        {
            return Optional.empty();
        }
        return candidates(desk).stream()
            .filter(candidate -> matches(candidate.data(), recipe, target))
            .findFirst();
    }

    private static boolean matches(BlueprintData memory, ResourceLocation recipe, int target)
    {
        // Both the recipe id and the target must match exactly.
        return memory != null && recipe.equals(memory.recipeId()) && target == memory.target();
    }

    private static boolean matchesInput(Level level, AnvilBlockEntity anvil,
        ItemStack input, BlueprintData memory)
    {
        // A memory with no steps never matches, and a recipe id that findRecipe does not find
        // yields false.
        return memory != null && !memory.steps().isEmpty()
            && ForgeRecipeService.findRecipe(level, memory.recipeId())
                .filter(holder -> holder.value().getInput().test(input)
                    && holder.value().isCorrectTier(anvil.getTier()))
                .isPresent();
    }

    private static List<ResolvedMemory> candidates(BlacksmithDesignDeskBlockEntity desk)
    {
        final List<ResolvedMemory> candidates = new ArrayList<>(3);
        final BlueprintData input = desk.blueprintInput();
        if (input != null) candidates.add(new ResolvedMemory(BLUEPRINT_INPUT, input));
        final BlueprintData output = desk.blueprintOutput();
        if (output != null) candidates.add(new ResolvedMemory(BLUEPRINT_OUTPUT, output));
        final List<ForgeStep> draftSteps = desk.draftSteps();
        // A draft is offered only when it has a recipe, a positive target and at least one step.
        if (desk.draftRecipe() != null && desk.draftTarget() > 0 && !draftSteps.isEmpty())
        {
            try
            {
                candidates.add(new ResolvedMemory(SAVED_DRAFT,
                    new BlueprintData(desk.draftRecipe(), desk.draftTarget(), draftSteps)));
            }
            catch (IllegalArgumentException ignored)
            {
                // An invalid saved draft is skipped.
            }
        }
        // Returned as an unmodifiable copy, so callers cannot change the candidate order.
        return List.copyOf(candidates);
    }

    private DesignDeskMemoryResolver()
    {
    }
}
