// Stand-in for Forge Memory's ForgeMemoryEntry: a remembered recipe, target and step list.
package com.brararen.tfcforgememory.data;

import java.util.List;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.resources.ResourceLocation;

public record ForgeMemoryEntry(ResourceLocation recipeId, int target, List<ForgeStep> steps) {
}
