/*
 * Gives callers one entry point for recipe lookup, target calculation, validation and step
 * previews of a sample item. Lookup and selection calls pass straight to ForgeRecipeService, and
 * validate and preview pass to ForgePreviewSimulator. computeTarget and previewSample do their own
 * work. The Preview and Validation records defined here are the shared result types that the
 * simulator fills in.
 */
package com.brararen.tfcblacksmithsblueprint.forge;

import java.util.List;
import java.util.Optional;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.dries007.tfc.config.TFCConfig;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/** Creates sample-specific target and preview information without mutating world state. */
public final class ForgePreviewService {
    /**
     * prefixValid says every step up to the last kept the piece legal. ruleMatches holds one flag
     * per recipe rule, in the recipe's rule order.
     */
    public record Preview(int work, int target, boolean inBounds, boolean matches, boolean complete,
                          boolean prefixValid, List<ForgeStep> lastSteps, List<Boolean> ruleMatches) {
        /**
         * Null lists become empty and the rest are copied, so later changes to the caller's lists
         * do not reach the record. List.copyOf rejects null elements.
         */
        public Preview {
            lastSteps = lastSteps == null ? List.of() : List.copyOf(lastSteps);
            ruleMatches = ruleMatches == null ? List.of() : List.copyOf(ruleMatches);
        }
        /**
         * Short form for results without a simulated step list: prefixValid takes the value of
         * inBounds and both lists are empty.
         */
        public Preview(int work, int target, boolean inBounds, boolean matches, boolean complete) {
            this(work, target, inBounds, matches, complete, inBounds, List.of(), List.of());
        }
        /**
         * Ignores matches and complete, so an unfinished but legal sequence of steps still counts
         * as valid.
         */
        public boolean valid() { return inBounds && prefixValid; }
    }

    /**
     * reason is "ok" when valid is true, otherwise a short code naming the first check that
     * failed.
     */
    public record Validation(boolean valid, String reason, Preview preview) {}

    /** Returns a server recipe only when its ID names a TFC anvil recipe. */
    public static Optional<RecipeHolder<AnvilRecipe>> findRecipe(Level level, ResourceLocation id) {
        return ForgeRecipeService.findRecipe(level, id);
    }

    public static int highestAnvilTier(Level level) {
        return ForgeRecipeService.highestAnvilTier(level);
    }

    /** Lists recipes selectable at the highest anvil tier for the current sample. */
    public static List<ResourceLocation> selectableRecipes(Level level, ItemStack sample) {
        return ForgeRecipeService.selectableRecipes(level, sample);
    }

    public static boolean isSelectable(RecipeHolder<AnvilRecipe> holder, ItemStack sample, int anvilTier) {
        return ForgeRecipeService.isSelectable(holder, sample, anvilTier);
    }

    /**
     * Returns 0 on a client level, for an empty or null sample, or without a recipe. Otherwise the
     * recipe computes the target from the sample, the given tier and the server's world seed.
     */
    public static int computeTarget(Level level, ItemStack sample, RecipeHolder<AnvilRecipe> holder, int tier) {
        if (!(level instanceof ServerLevel server) || sample == null || sample.isEmpty() || holder == null) return 0;
        AnvilRecipe.Inventory inventory = new ForgeRecipeInput(sample, tier, server.getSeed());
        return holder.value().computeTarget(inventory);
    }

    public static Validation validate(Level level, ItemStack sample, RecipeHolder<AnvilRecipe> holder, int target,
        List<ForgeStep> steps, int tier, boolean requireComplete) {
        return ForgePreviewSimulator.validate(level, sample, holder, target, steps, tier, requireComplete);
    }

    public static Preview preview(Level level, ItemStack sample, RecipeHolder<AnvilRecipe> holder,
                                  int target, List<ForgeStep> steps, int tier) {
        return ForgePreviewSimulator.preview(level, sample, holder, target, steps, tier);
    }

    /** Returns a single-count copy of the recipe's first non-empty input item. */
    public static Optional<ItemStack> previewSample(RecipeHolder<AnvilRecipe> holder) {
        // Empty candidate stacks are skipped, so the result is empty when the ingredient lists no
        // usable item. copyWithCount gives a separate stack of one.
        if (holder == null || holder.value().getInput().isEmpty()) return Optional.empty();
        for (ItemStack candidate : holder.value().getInput().getItems()) {
            if (candidate != null && !candidate.isEmpty()) return Optional.of(candidate.copyWithCount(1));
        }
        return Optional.empty();
    }

    /**
     * Reads the server config value on every call, so changes to the config show up without
     * caching.
     */
    public static int acceptableWorkRange() { return TFCConfig.SERVER.anvilAcceptableWorkRange.get(); }

    private ForgePreviewService() {}
}
