// Stand-in for Minecraft's Recipe: a recipe with a result and a type.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public interface Recipe<T extends RecipeInput> {
    ItemStack getResultItem(HolderLookup.Provider registries);

    RecipeType<?> getType();
}
