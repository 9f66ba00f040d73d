package com.brararen.tfcblacksmithsblueprint.forge;

import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.world.item.ItemStack;

/** Provides a tier and seed to a preview without exposing a live anvil input slot. */
record ForgeRecipeInput(ItemStack item, int tier, long seed) implements AnvilRecipe.Inventory {
    @Override
    public ItemStack getItem() { return item; }
    /**
     * Tier and seed come from the caller, not from an anvil.
     */
    @Override
    public int getTier() { return tier; }
    @Override
    public long getSeed() { return seed; }
    @Override
    public int size() { return 1; }
    /**
     * Only slot 0 holds the sample; every other slot reads as empty.
     */
    @Override
    public ItemStack getItem(int slot) { return slot == 0 ? item : ItemStack.EMPTY; }
}
