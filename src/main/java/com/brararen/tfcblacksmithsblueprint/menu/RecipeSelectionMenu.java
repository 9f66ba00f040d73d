/*
 * Builds the menu that lists the forge recipes a player can pick for one design desk. The server
 * constructor asks ForgePreviewService for recipes that match the item in the desk's sample slot.
 * The client constructor rebuilds the same list from the opening packet, so both sides index the
 * recipes the same way. A button id of 0 reopens the desk menu. Ids from 1000 up pick the recipe
 * at position id minus 1000 and reopen the desk when the desk accepts it.
 */
package com.brararen.tfcblacksmithsblueprint.menu;

import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;
import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class RecipeSelectionMenu extends AbstractContainerMenu {
    /**
     * Upper bound on the recipe count read from the packet, so a bad length cannot make the client
     * allocate a huge list.
     */
    private static final int MAX_SYNCED_RECIPES = 16384;
    public final BlacksmithDesignDeskBlockEntity desk;
    private final BlockPos deskPos;
    private final List<ResourceLocation> recipeIds;

    public RecipeSelectionMenu(final int id, final Inventory inv, final BlacksmithDesignDeskBlockEntity desk) {
        super(ModRegistry.RECIPE_MENU.get(), id);
        this.desk = desk;
        this.deskPos = desk.getBlockPos().immutable();
        // The list is copied into an immutable list so that button ids point at the same recipes
        // for as long as the menu is open.
        this.recipeIds = List.copyOf(
            ForgePreviewService.selectableRecipes(desk.getLevel(), desk.getItem(BlacksmithDesignDeskBlockEntity.SAMPLE_SLOT))
        );
        this.addPlayerInventory(inv);
    }

    public RecipeSelectionMenu(final int id, final Inventory inv, final RegistryFriendlyByteBuf data) {
        super(ModRegistry.RECIPE_MENU.get(), id);
        this.deskPos = data.readBlockPos();
        int recipeCount = data.readVarInt();
        // A negative or oversized count rejects the packet before any list is allocated.
        if (recipeCount < 0 || recipeCount > MAX_SYNCED_RECIPES) {
            throw new IllegalArgumentException("Invalid synchronized recipe count: " + recipeCount);
        }

        List<ResourceLocation> received = new ArrayList<>(recipeCount);
        for (int i = 0; i < recipeCount; i++) {
            received.add(data.readResourceLocation());
        }
        this.recipeIds = List.copyOf(received);
        // The client holds no block entity, and stillValid and clickMenuButton rely on this being
        // null.
        this.desk = null;
        this.addPlayerInventory(inv);
    }

    private void addPlayerInventory(final Inventory inv) {
        for (int r = 0; r < 3; ++r) {
            for (int c = 0; c < 9; ++c) {
                // Inventory indices 9 to 35 form the main grid, with row r and column c placed at
                // x 8 + 18c and y 84 + 18r. For example, index 9 sits at (8, 84) and index 35 at
                // (152, 120).
                this.addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            }
        }

        for (int c = 0; c < 9; ++c) {
            // Hotbar indices 0 to 8 share one row at y 142.
            this.addSlot(new Slot(inv, c, 8 + c * 18, 142));
        }
    }

    public List<ResourceLocation> recipeIds() {
        return this.recipeIds;
    }

    @Override
    public boolean stillValid(final Player player) {
        // The client always reports the menu as valid. On the server the desk decides, and a menu
        // with no desk is invalid.
        return player.level().isClientSide || this.desk != null && this.desk.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) { return ItemStack.EMPTY; }

    @Override
    public boolean clickMenuButton(final Player player, final int id) {
        if (player.level().isClientSide) return true;
        if (this.desk == null || !this.stillValid(player)) return false;
        if (id == 0) {
            player.openMenu(this.desk);
            return true;
        }
        // Example: id 1003 selects recipeIds.get(3) when the list has at least four entries. An
        // out-of-range id does nothing but still returns true.
        if (id >= 1000 && id - 1000 < this.recipeIds.size()) {
            ResourceLocation recipeId = this.recipeIds.get(id - 1000);
            if (this.desk.selectRecipe(recipeId)) {
                player.openMenu(this.desk);
            }
        }
        return true;
    }

    public static BlockPos position(final RecipeSelectionMenu menu) {
        return menu.deskPos;
    }
}
