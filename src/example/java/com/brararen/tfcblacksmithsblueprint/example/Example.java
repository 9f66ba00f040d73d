package com.brararen.tfcblacksmithsblueprint.example;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Does the host's part on the stand-in host: loads the mod as the loader would, then prints what
 * the mod's creative tab lists.
 */
public final class Example {
    public static void main(String[] args) {
        ModLoader.load("tfcblacksmithsblueprint", "com.brararen.tfcblacksmithsblueprint", Dist.CLIENT,
            "tfc", "jade", "tfcforgememory", "tfcfasttriphammer");
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(
            ResourceLocation.fromNamespaceAndPath("tfcblacksmithsblueprint", "main"));
        System.out.println("Creative tab \"" + tab.getDisplayName().getString() + "\" lists:");
        for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + stack.getHoverName().getString());
    }
}
