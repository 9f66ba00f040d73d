// Stand-in for Forge Memory's ForgeMemoryLookupContext: the anvil and recipe a memory is asked for.
package com.brararen.tfcforgememory.api;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public record ForgeMemoryLookupContext(Level level, BlockPos anvilPos, ResourceLocation recipeId, int target) {
}
