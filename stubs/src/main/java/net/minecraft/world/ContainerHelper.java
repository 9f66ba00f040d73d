// Stand-in for Minecraft's ContainerHelper: slot removal and saving and loading a slot list under "Items".
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0
            ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        return slot >= 0 && slot < items.size() ? items.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    /** Writes each non-empty stack with its slot number; empty slots are left out, as in the game. */
    public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        List<CompoundTag> saved = new ArrayList<>();
        for (int slot = 0; slot < items.size(); slot++) {
            if (items.get(slot).isEmpty()) continue;
            CompoundTag entry = items.get(slot).save(registries);
            entry.putInt("Slot", slot);
            saved.add(entry);
        }
        tag.put("Items", saved);
        return tag;
    }

    /** Sets only the slots named in the tag; the others keep what they held, as in the game. */
    public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        if (!(tag.get("Items") instanceof List<?> saved)) return;
        for (Object element : saved) {
            if (!(element instanceof CompoundTag entry)) continue;
            int slot = entry.getInt("Slot");
            if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.parseOptional(registries, entry));
        }
    }
}
