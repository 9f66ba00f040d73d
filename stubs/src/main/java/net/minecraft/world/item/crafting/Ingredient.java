// Stand-in for Minecraft's Ingredient: the items a recipe input accepts.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    @Override
    public boolean test(ItemStack stack) {
        // An empty ingredient matches nothing here, while the game's matches an empty stack.
        return stack != null && Arrays.stream(items).anyMatch(item -> stack.is(item.getItem()));
    }

    public boolean isEmpty() {
        return items.length == 0;
    }

    public ItemStack[] getItems() {
        return items;
    }
}
