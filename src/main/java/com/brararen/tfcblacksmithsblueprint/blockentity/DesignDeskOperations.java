/*
 * Static helpers that act on a desk block entity: each returns false or does nothing when given a
 * null desk, and otherwise forwards to the matching desk method. saveDraft is the only one with
 * logic of its own: it validates the editing state with ForgePreviewService and copies it into the
 * draft.
 */
package com.brararen.tfcblacksmithsblueprint.blockentity;

import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.world.level.Level;

public final class DesignDeskOperations {
    public static void clearEditor(BlacksmithDesignDeskBlockEntity desk) { if (desk != null) desk.clearDraft(); }
    public static void removeLastStep(BlacksmithDesignDeskBlockEntity desk) { if (desk != null) desk.removeEditingStep(); }
    public static void copyBlueprint(BlacksmithDesignDeskBlockEntity desk) { if (desk != null) desk.copyBlueprintToEditing(); }
    public static void appendStep(BlacksmithDesignDeskBlockEntity desk, ForgeStep step) { if (desk != null) desk.appendEditingStep(step); }
    /**
     * Returns false when the level, desk, editing recipe or steps are missing, the recipe can't be
     * found, or validation (final flag false, unlike makeBlueprint's true) fails; on success
     * setDraft also resets the editor to the filtered draft.
     */
    public static boolean saveDraft(Level level, BlacksmithDesignDeskBlockEntity desk) {
        if (level == null || desk == null || desk.editingRecipe() == null || desk.editingSteps().isEmpty()) {
            return false;
        }
        return ForgePreviewService.findRecipe(level, desk.editingRecipe())
                .map(holder -> {
                    ForgePreviewService.Validation validation = ForgePreviewService.validate(level, desk.getItem(BlacksmithDesignDeskBlockEntity.SAMPLE_SLOT), holder,
                            desk.editingTarget(), desk.editingSteps(), ForgePreviewService.highestAnvilTier(level), false);
                    if (!validation.valid()) return false;
                    desk.setDraft(desk.editingRecipe(), desk.editingTarget(), desk.editingSteps());
                    return true;
                })
                .orElse(false);
    }
    public static boolean makeBlueprint(BlacksmithDesignDeskBlockEntity desk) { return desk != null && desk.makeBlueprint(); }
    private DesignDeskOperations() {}
}
