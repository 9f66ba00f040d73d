/*
 * Opens the recipe selection menu for one desk. The server builds the menu in createMenu.
 * writeClientSideData then writes the desk position, the recipe count and each recipe id, in the
 * same order the client constructor of RecipeSelectionMenu reads them back. The cast assumes the
 * menu passed in is the one this provider created.
 */
package com.brararen.tfcblacksmithsblueprint.menu;

import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.client.extensions.IMenuProviderExtension;

public final class RecipeSelectionProvider implements MenuProvider, IMenuProviderExtension {
    private final BlacksmithDesignDeskBlockEntity desk;

    public RecipeSelectionProvider(BlacksmithDesignDeskBlockEntity desk) {
        this.desk = desk;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.tfcblacksmithsblueprint.select_recipe");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new RecipeSelectionMenu(id, inventory, this.desk);
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        RecipeSelectionMenu recipeMenu = (RecipeSelectionMenu) menu;
        buffer.writeBlockPos(this.desk.getBlockPos());
        buffer.writeVarInt(recipeMenu.recipeIds().size());
        recipeMenu.recipeIds().forEach(buffer::writeResourceLocation);
    }
}
