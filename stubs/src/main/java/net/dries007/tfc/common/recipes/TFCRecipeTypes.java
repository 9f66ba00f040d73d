// Stand-in for TFC's TFCRecipeTypes: the anvil recipe type.
package net.dries007.tfc.common.recipes;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;

public final class TFCRecipeTypes {
    private static final RecipeType<AnvilRecipe> ANVIL_TYPE = new RecipeType<>(ResourceLocation.fromNamespaceAndPath("tfc", "anvil"));

    public static final Supplier<RecipeType<AnvilRecipe>> ANVIL = () -> ANVIL_TYPE;

    private TFCRecipeTypes() {
    }
}
