// Stand-in for Minecraft's Containers: drops a removed container's contents into the level.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class Containers {
    private Containers() {
    }

    public static void dropContentsOnDestroy(BlockState oldState, BlockState newState, Level level, BlockPos pos) {
        if (oldState.is(newState.getBlock()) || !(level.getBlockEntity(pos) instanceof Container container)) return;
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            // Splitting off the whole stack leaves the slot's own stack empty, as the game's item spawning does.
            if (!stack.isEmpty()) level.addDroppedItem(pos, stack.split(stack.getCount()));
        }
    }
}
