/*
 * Looks up TFC anvil recipes in the level's recipe manager and decides which ones can be offered
 * for a sample item. The tier used for selection is the highest found among the registered anvil
 * blocks and among the recipes' minimum tiers.
 */
package com.brararen.tfcblacksmithsblueprint.forge;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.dries007.tfc.common.blocks.devices.AnvilBlock;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.dries007.tfc.common.recipes.TFCRecipeTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Resolves and selects native TFC anvil recipes. */
public final class ForgeRecipeService {
    /**
     * Empty when the level or ID is null, the ID is unknown, or it names a non-anvil recipe; the
     * cast relies on the instanceof filter.
     */
    public static Optional<RecipeHolder<AnvilRecipe>> findRecipe(Level level, ResourceLocation id) {
        if (level == null || id == null) return Optional.empty();
        return level.getRecipeManager().byKey(id)
            .filter(holder -> holder.value() instanceof AnvilRecipe)
            .map(holder -> (RecipeHolder<AnvilRecipe>) holder);
    }

    /**
     * Recipes count as well as blocks, so a recipe whose minimum tier is above every anvil block
     * still raises the result. With no anvils and no level the result is 0.
     */
    public static int highestAnvilTier(Level level) {
        int tier = 0;
        for (Block block : BuiltInRegistries.BLOCK) {
            if (block instanceof AnvilBlock anvil) tier = Math.max(tier, anvil.getTier());
        }
        if (level != null) {
            for (RecipeHolder<AnvilRecipe> holder : level.getRecipeManager()
                    .getAllRecipesFor(TFCRecipeTypes.ANVIL.get()))
                tier = Math.max(tier, holder.value().getMinTier());
        }
        return tier;
    }

    public static List<ResourceLocation> selectableRecipes(Level level, ItemStack sample) {
        if (level == null) return List.of();
        int tier = highestAnvilTier(level);
        List<ResourceLocation> ids = new ArrayList<>();
        for (RecipeHolder<AnvilRecipe> holder : level.getRecipeManager()
                .getAllRecipesFor(TFCRecipeTypes.ANVIL.get())) {
            if (isSelectable(holder, sample, tier)) ids.add(holder.id());
        }
        // Sorting by the ID text gives the same order on every call, whatever order the recipe
        // manager returns.
        ids.sort(Comparator.comparing(ResourceLocation::toString));
        return List.copyOf(ids);
    }

    /**
     * A null or empty sample skips the ingredient test, so every recipe of a suitable tier is
     * selectable.
     */
    public static boolean isSelectable(RecipeHolder<AnvilRecipe> holder, ItemStack sample, int anvilTier) {
        return holder != null && holder.value().isCorrectTier(anvilTier)
            && (sample == null || sample.isEmpty() || holder.value().getInput().test(sample));
    }

    private ForgeRecipeService() {}
}
