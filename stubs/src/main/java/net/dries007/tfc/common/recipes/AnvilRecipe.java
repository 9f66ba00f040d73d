// Stand-in for TFC's AnvilRecipe: input, minimum tier, rules and result, with a seeded target and the completion check.
package net.dries007.tfc.common.recipes;

import java.util.List;
import java.util.Random;

import net.dries007.tfc.common.component.forge.ForgeRule;
import net.dries007.tfc.common.component.forge.Forging;
import net.dries007.tfc.common.component.forge.ForgingCapability;
import net.dries007.tfc.config.TFCConfig;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;

public class AnvilRecipe implements Recipe<AnvilRecipe.Inventory> {
    private final ResourceLocation id;
    private final Ingredient input;
    private final int minTier;
    private final List<ForgeRule> rules;
    private final boolean applyForgingBonus;
    private final ItemStack result;

    public AnvilRecipe(ResourceLocation id, Ingredient input, int minTier, List<ForgeRule> rules, boolean applyForgingBonus, ItemStack result) {
        this.id = id;
        this.input = input;
        this.minTier = minTier;
        this.rules = List.copyOf(rules);
        this.applyForgingBonus = applyForgingBonus;
        this.result = result;
    }

    public static ResourceLocation getId(AnvilRecipe recipe) {
        return recipe.id;
    }

    public Ingredient getInput() {
        return input;
    }

    public int getMinTier() {
        return minTier;
    }

    public boolean isCorrectTier(int tier) {
        return tier >= minTier;
    }

    public List<ForgeRule> getRules() {
        return rules;
    }

    public boolean shouldApplyForgingBonus() {
        return applyForgingBonus;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public RecipeType<?> getType() {
        return TFCRecipeTypes.ANVIL.get();
    }

    /** A target in 40..150 that depends only on the world seed and this recipe's id. */
    public int computeTarget(Inventory inventory) {
        return 40 + new Random(inventory.getSeed() ^ ((long) id.toString().hashCode() << 16)).nextInt(111);
    }

    /** Complete when the work lies within the acceptable range of the target and every rule is met. */
    public boolean checkComplete(Inventory inventory) {
        Forging forging = ForgingCapability.get(inventory.getItem());
        return Math.abs(forging.work() - forging.target()) <= TFCConfig.SERVER.anvilAcceptableWorkRange.get()
            && forging.matches(rules);
    }

    /** An anvil's inputs as a recipe reads them: the main item, the anvil's tier and the world seed. */
    public interface Inventory extends RecipeInput {
        ItemStack getItem();

        int getTier();

        long getSeed();
    }
}
