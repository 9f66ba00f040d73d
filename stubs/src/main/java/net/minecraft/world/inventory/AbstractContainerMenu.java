// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots sent to a linked client menu, and the game's item moving rules.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<Integer> remoteDataSlots = new ArrayList<>();
    @Nullable private ContainerSynchronizer synchronizer;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        remoteDataSlots.add(0);
        return dataSlot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /**
     * Empty in this stub, unlike the game, where removed hands a server player's carried stack
     * back to the inventory, or drops it, and then clears the carried stack.
     */
    public void removed(Player player) {
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends the data slots whose value changed since the last send. */
    public void broadcastChanges() {
        // This stub sends only data slots, while the game's broadcastChanges and
        // broadcastFullState also send changed slot stacks and the carried stack.
        sendData(false);
    }

    public void broadcastFullState() {
        sendData(true);
    }

    public void sendAllDataToRemote() {
        sendData(true);
    }

    private void sendData(boolean all) {
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (!all && value == remoteDataSlots.get(i)) continue;
            remoteDataSlots.set(i, value);
            if (synchronizer != null) synchronizer.sendDataChange(this, i, value);
        }
    }

    /** Called on the client menu for each data slot value the server sends. */
    public void setData(int index, int value) {
        dataSlots.get(index).set(value);
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /** A player's click: PICKUP takes or places the carried stack, QUICK_MOVE is a shift-click. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // This stub ignores the button, so a right-click acts like a left one, and it never swaps
        // a carried stack of another item with the slot's stack, as the game does.
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty() && slot.mayPickup(player)) carried = slot.remove(inSlot.getCount());
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty()) {
                slot.setByPlayer(carried.split(Math.min(carried.getCount(), slot.getMaxStackSize(carried))));
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int moved = Math.min(carried.getCount(), slot.getMaxStackSize(inSlot) - inSlot.getCount());
                carried.shrink(moved);
                inSlot.grow(moved);
                slot.setChanged();
            }
        }
    }

    /** Merges into matching stacks first, then fills the first empty slot that accepts the stack. */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty()
                    && (reverseDirection ? i >= startIndex : i < endIndex); i += reverseDirection ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack existing = slot.getItem();
                if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(stack, existing)) continue;
                int total = existing.getCount() + stack.getCount();
                int max = slot.getMaxStackSize(existing);
                if (total <= max) {
                    stack.setCount(0);
                    existing.setCount(total);
                } else if (existing.getCount() < max) {
                    stack.shrink(max - existing.getCount());
                    existing.setCount(max);
                } else {
                    continue;
                }
                slot.setChanged();
                moved = true;
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverseDirection ? endIndex - 1 : startIndex; reverseDirection ? i >= startIndex : i < endIndex;
                    i += reverseDirection ? -1 : 1) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
