/*
 * Loads the mod for the client side together with the four mod ids passed beside it, prints the
 * names its main creative tab lists, then walks one player through placing and opening a desk. The
 * player stands on a stone block and holds the tab's first entry. It uses that entry on the
 * block's top face to place the desk, then on the block above to open it. The screen left open is
 * rendered once and its drawn texts printed, and each use result is printed so a failed placement
 * or open shows in the output.
 */
package com.brararen.tfcblacksmithsblueprint.example;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Does the host's part on the stand-in host: loads the mod as the loader would and prints what
 * its creative tab lists, then has a player place a desk in a small world, open it, and prints
 * what the desk screen draws.
 */
public final class Example {
    public static void main(String[] args) {
        ModLoader.load("tfcblacksmithsblueprint", "com.brararen.tfcblacksmithsblueprint", Dist.CLIENT,
            "tfc", "jade", "tfcforgememory", "tfcfasttriphammer");
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(
            ResourceLocation.fromNamespaceAndPath("tfcblacksmithsblueprint", "main"));
        System.out.println("Creative tab \"" + tab.getDisplayName().getString() + "\" lists:");
        for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + stack.getHoverName().getString());

        ServerLevel level = new ServerLevel(42L);
        BlockPos ground = new BlockPos(0, 63, 0);
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        Player player = new Player(level);
        player.setPos(0.5D, 64.0D, 3.5D);
        player.setYRot(180.0F);
        Minecraft.getInstance().connect(player);
        // The tab lists the desk item ahead of the blueprint, so index 0 puts a desk in hand.
        player.setItemInHand(InteractionHand.MAIN_HAND, tab.getDisplayItems().get(0));
        System.out.println("Placing the desk: " + player.useItemOn(InteractionHand.MAIN_HAND, hit(ground)));
        // Placing on the stone's top face put the desk in the block above the stone, so hitting
        // that block opens the desk rather than placing again.
        System.out.println("Opening the desk: " + player.useItemOn(InteractionHand.MAIN_HAND, hit(ground.above())));
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0.0F);
        System.out.println("The desk screen draws: " + graphics.texts());
    }

    private static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }
}
