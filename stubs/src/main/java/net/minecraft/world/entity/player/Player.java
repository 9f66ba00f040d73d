// Stand-in for Minecraft's Player (server and client side alike): inventory, game mode, open menu, and the actions the host drives.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.extensions.IMenuProviderExtension;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    private ItemStack offhand = ItemStack.EMPTY;
    private boolean creative;
    private int containerCounter;
    /** The same player's copy in a linked client level: the host's network connection. */
    @Nullable private Player client;
    @Nullable public AbstractContainerMenu containerMenu;

    public Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else offhand = stack;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    /** Links this server player to its client copy, as a connection does. */
    public void connect(Player clientPlayer) {
        this.client = clientPlayer;
    }

    /**
     * Creates the menu on the server and, with a linked client, builds the client menu from the
     * provider's opening data, opens the screen bound to its type and links the two menus.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        if (level().isClientSide) return OptionalInt.empty();
        closeContainer();
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(id, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (client != null) {
            RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf();
            if (provider instanceof IMenuProviderExtension extension) extension.writeClientSideData(menu, data);
            AbstractContainerMenu clientMenu = menu.getType().create(id, client.inventory, data);
            client.containerMenu = clientMenu;
            menu.setSynchronizer((changed, index, value) -> clientMenu.setData(index, value));
            Minecraft.getInstance().setScreen(MenuScreens.create(clientMenu, client.inventory, provider.getDisplayName()));
        }
        menu.sendAllDataToRemote();
        return OptionalInt.of(id);
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    /** A right click on a block: the block's own use first, then the held item's use on it. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        BlockState state = level().getBlockState(hit.getBlockPos());
        InteractionResult result = state.useWithoutItem(level(), this, hit);
        if (result.consumesAction()) return result;
        ItemStack stack = getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(this, hand, hit));
    }

    /** Breaking a block: playerWillDestroy, removal, then the drops handed to the level. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = level();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        BlockState destroyed = state.getBlock().playerWillDestroy(level, pos, state, this);
        boolean removed = level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (removed) Block.dropResources(destroyed, level, pos, blockEntity, this, getMainHandItem().copy());
        return removed;
    }
}
