// Stand-in for Minecraft's RecipeInput: the slots a recipe reads.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface RecipeInput {
    ItemStack getItem(int slot);

    int size();
}
