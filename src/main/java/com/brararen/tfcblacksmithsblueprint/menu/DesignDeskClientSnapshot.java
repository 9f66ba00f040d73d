/*
 * Holds the client's committed view of the desk editor: chosen recipe, target, steps, preview and
 * the generation it came from. Steps are stored as an immutable copy, and a null preview becomes a
 * blank one that uses the snapshot's target.
 */
package com.brararen.tfcblacksmithsblueprint.menu;

import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;

import java.util.List;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.resources.ResourceLocation;

public record DesignDeskClientSnapshot(ResourceLocation recipe, int target, List<ForgeStep> steps, ForgePreviewService.Preview preview, int generation) {
    public DesignDeskClientSnapshot {
        steps = steps == null ? List.of() : List.copyOf(steps);
        preview = preview == null ? new ForgePreviewService.Preview(0, target, false, false, false, false, List.of(), List.of()) : preview;
    }
}
