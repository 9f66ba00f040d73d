/*
 * Holds the state of a blacksmith design desk: a four-slot inventory (sample, paper, blueprint
 * input, output), a saved draft of recipe id, target and forge steps, and a separate editing copy
 * that edit calls change one step at a time. Edit calls first seed the editing copy from the draft
 * through beginEditing. Selecting a recipe, or putting in or taking out the sample, recomputes the
 * target with ForgePreviewService. makeBlueprint validates either a slot blueprint or the editing
 * state, then turns one paper into a blueprint item in the output slot. Most mutators end in
 * setChanged, which on the server bumps syncGeneration and pushes the full saved tag to clients.
 */
package com.brararen.tfcblacksmithsblueprint.blockentity;

import com.brararen.tfcblacksmithsblueprint.block.BlacksmithDesignDeskBlock;
import com.brararen.tfcblacksmithsblueprint.block.DesignDeskStructure;
import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.debug.BlueprintDiagnostics;
import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;
import com.brararen.tfcblacksmithsblueprint.menu.BlacksmithDesignDeskMenu;
import com.brararen.tfcblacksmithsblueprint.registry.ModDataComponents;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.extensions.IMenuProviderExtension;

public class BlacksmithDesignDeskBlockEntity extends BlockEntity implements Container, MenuProvider, IMenuProviderExtension {

    /**
     * Slot indices into items; canPlaceItem decides what each slot accepts.
     */
    public static final int SAMPLE_SLOT = 0;
    public static final int PAPER_SLOT = 1;
    public static final int BLUEPRINT_INPUT_SLOT = 2;
    public static final int BLUEPRINT_OUTPUT_SLOT = 3;

    private final NonNullList<ItemStack> items = NonNullList.withSize(4, ItemStack.EMPTY);
    /**
     * The saved draft, written under the "recipe", "target" and "steps" keys and changed only by
     * setDraft, clearDraft and loadAdditional.
     */
    private ResourceLocation draftRecipe;
    private int draftTarget;
    private final List<ForgeStep> draftSteps = new ArrayList<>();
    /**
     * The working copy the editor changes; a null recipe together with no steps counts as not yet
     * seeded, which is the test beginEditing makes.
     */
    private ResourceLocation editingRecipe;
    private int editingTarget;
    private final List<ForgeStep> editingSteps = new ArrayList<>();
    /**
     * Only stored and reported by this class; nothing here reads it when dropping items.
     */
    private boolean suppressPairBlockDrop;
    /**
     * Starts at 1 and is not saved, so it restarts at 1 whenever the block entity is recreated.
     */
    private int syncGeneration = 1;

    public BlacksmithDesignDeskBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.DESK_BE.get(), pos, state);
    }

    public ResourceLocation draftRecipe() { return draftRecipe; }
    public int draftTarget() { return draftTarget; }
    public List<ForgeStep> draftSteps() { return List.copyOf(draftSteps); }
    /**
     * Copies the draft into the editor only while the editor is empty, so calling it before every
     * edit never overwrites work in progress. For example, a draft with 3 steps and an empty
     * editor gives the editor those 3 steps; a later call after an append leaves all 4 alone. If
     * the draft is empty too, the editor stays empty and the next call tries again.
     */
    public void beginEditing() {
        if (this.editingRecipe == null && this.editingSteps.isEmpty()) {
            this.editingRecipe = this.draftRecipe;
            this.editingTarget = this.draftTarget;
            this.editingSteps.addAll(this.draftSteps);
        }
    }
    public ResourceLocation editingRecipe() { return this.editingRecipe; }
    public int editingTarget() { return this.editingTarget; }
    public List<ForgeStep> editingSteps() { return List.copyOf(this.editingSteps); }
    public int syncGeneration() { return this.syncGeneration; }
    public void suppressPairBlockDrop() { this.suppressPairBlockDrop = true; }
    public boolean isPairBlockDropSuppressed() { return this.suppressPairBlockDrop; }

    /**
     * Builds the editor preview, using the desk's sample if present or else a sample that
     * previewSample derives from the recipe. Without a level or editing recipe, or when the recipe
     * or a preview sample can't be found, it returns a fallback with zero progress, all flags
     * false, the editing target and the last three steps as history.
     */
    public ForgePreviewService.Preview editingPreview() {
        if (this.level == null || this.editingRecipe == null) {
            // Keeps at most the last three steps: with 5 steps first is 2 and the history is steps
            // 2 to 4; with 2 steps first is 0 and both are kept.
            int first = Math.max(0, this.editingSteps.size() - 3);
            // subList is a live view, so it is copied before leaving the method.
            List<ForgeStep> history = List.copyOf(this.editingSteps.subList(first, this.editingSteps.size()));
            return new ForgePreviewService.Preview(0, this.editingTarget, false, false, false, false, history, List.of());
        }

        return ForgePreviewService.findRecipe(this.level, this.editingRecipe)
                .flatMap(holder -> {
                    var sample = this.getItem(SAMPLE_SLOT);
                    if (sample.isEmpty()) {
                        return ForgePreviewService.previewSample(holder)
                                .map(previewSample -> ForgePreviewService.preview(
                                        this.level,
                                        previewSample,
                                        holder,
                                        this.editingTarget,
                                        this.editingSteps,
                                        ForgePreviewService.highestAnvilTier(this.level)));
                    }

                    return Optional.of(ForgePreviewService.preview(
                            this.level,
                            sample,
                            holder,
                            this.editingTarget,
                            this.editingSteps,
                            ForgePreviewService.highestAnvilTier(this.level)));
                })
                .orElseGet(() -> {
                    int first = Math.max(0, this.editingSteps.size() - 3);
                    return new ForgePreviewService.Preview(0, this.editingTarget, false, false, false, false, List.copyOf(this.editingSteps.subList(first, this.editingSteps.size())), List.of());
                });
    }

    /**
     * Server-only. Returns false and changes nothing when the id is null, the recipe is unknown,
     * or isSelectable rejects it for the current sample and the highest anvil tier. On success the
     * editor holds the new recipe with no steps, and the target comes from the sample or is 0 when
     * the desk has no sample.
     */
    public boolean selectRecipe(ResourceLocation id) {
        if (this.level == null || this.level.isClientSide || id == null) {
            return false;
        }

        Optional<RecipeHolder<AnvilRecipe>> holder = ForgePreviewService.findRecipe(this.level, id);
        if (holder.isEmpty()) {
            return false;
        }

        var sample = this.getItem(SAMPLE_SLOT);
        int tier = ForgePreviewService.highestAnvilTier(this.level);
        if (!ForgePreviewService.isSelectable(holder.get(), sample, tier)) {
            return false;
        }

        int target = 0;
        if (!sample.isEmpty()) {
            target = ForgePreviewService.computeTarget(this.level, sample, holder.get(), tier);
        }

        // Seeding happens before the overwrite, so the draft stays untouched and only the editor
        // changes.
        beginEditing();
        this.editingRecipe = id;
        this.editingTarget = target;
        this.editingSteps.clear();
        this.setChanged();
        return true;
    }

    /**
     * Replaces the whole editor with the blueprint from the input slot, or from the output slot
     * when the input has none; does nothing when neither slot carries blueprint data. The draft is
     * not changed.
     */
    public void copyBlueprintToEditing() {
        var blueprint = blueprint();
        if (blueprint == null) {
            return;
        }
        this.editingRecipe = blueprint.recipeId();
        this.editingTarget = blueprint.target();
        this.editingSteps.clear();
        this.editingSteps.addAll(blueprint.steps());
        this.setChanged();
    }

    /**
     * Null steps and steps beyond BlueprintData.MAX_STEPS are dropped silently, and in that case
     * setChanged is not called.
     */
    public void appendEditingStep(ForgeStep step) {
        beginEditing();
        if (step != null && this.editingSteps.size() < BlueprintData.MAX_STEPS) {
            this.editingSteps.add(step);
            this.setChanged();
        }
    }

    /**
     * setChanged runs even when there was no step to remove.
     */
    public void removeEditingStep() {
        beginEditing();
        if (!this.editingSteps.isEmpty()) {
            this.editingSteps.remove(this.editingSteps.size() - 1);
        }
        this.setChanged();
    }

    /**
     * Stores the draft with null steps and anything past MAX_STEPS filtered out, then makes the
     * editor an exact copy of that filtered draft, so both agree afterwards.
     */
    public void setDraft(ResourceLocation id, int target, List<ForgeStep> steps) {
        this.draftRecipe = id;
        this.draftTarget = target;
        this.draftSteps.clear();
        if (steps != null) {
            for (var step : steps) {
                if (step != null && this.draftSteps.size() < BlueprintData.MAX_STEPS) {
                    this.draftSteps.add(step);
                }
            }
        }

        this.editingRecipe = id;
        this.editingTarget = target;
        this.editingSteps.clear();
        this.editingSteps.addAll(this.draftSteps);
        this.setChanged();
    }

    /**
     * Resets draft and editor together; a later beginEditing then finds an empty draft and seeds
     * nothing.
     */
    public void clearDraft() {
        this.draftRecipe = null;
        this.draftTarget = 0;
        this.draftSteps.clear();
        this.editingRecipe = null;
        this.editingTarget = 0;
        this.editingSteps.clear();
        this.setChanged();
    }

    /**
     * Prefers the input slot's data and falls back to the output slot; null when neither stack
     * carries the blueprint component.
     */
    public BlueprintData blueprint() {
        BlueprintData input = blueprintInput();
        return input != null ? input : this.items.get(BLUEPRINT_OUTPUT_SLOT).get(ModDataComponents.BLUEPRINT.get());
    }
    public BlueprintData blueprintInput() { return this.items.get(BLUEPRINT_INPUT_SLOT).get(ModDataComponents.BLUEPRINT.get()); }
    public BlueprintData blueprintOutput() { return this.items.get(BLUEPRINT_OUTPUT_SLOT).get(ModDataComponents.BLUEPRINT.get()); }

    /**
     * Returns false and changes nothing when there is no level or recipe, the chosen steps are
     * empty, the paper slot holds no paper, the output slot is occupied, the recipe is unknown,
     * validation fails, or the BlueprintData constructor rejects the data.
     */
    public boolean makeBlueprint() {
        beginEditing();
        BlueprintData availableBlueprint = blueprint();
        // The slot blueprint is reused when the editor has no recipe, or when it matches both the
        // editing recipe and the target and the editor has no steps of its own. The && binds
        // tighter than ||. Otherwise the editor state is used, so edited steps are never lost.
        BlueprintData inputBlueprint = availableBlueprint != null
                && (this.editingRecipe == null
                || availableBlueprint.recipeId().equals(this.editingRecipe)
                && availableBlueprint.target() == this.editingTarget
                && this.editingSteps.isEmpty())
                ? availableBlueprint
                : null;
        // Example: a slot blueprint for recipe R with target 40, and an editor with recipe R,
        // target 40 and no steps, gives the blueprint's recipe, target and steps; once the editor
        // has one step of its own, all three come from the editor instead.
        ResourceLocation recipeId = inputBlueprint != null ? inputBlueprint.recipeId() : this.editingRecipe;
        int target = inputBlueprint != null ? inputBlueprint.target() : this.editingTarget;
        List<ForgeStep> steps = inputBlueprint != null ? inputBlueprint.steps() : this.editingSteps;

        if (this.level == null || recipeId == null || steps.isEmpty() || !this.items.get(PAPER_SLOT).is(Items.PAPER) || !this.items.get(BLUEPRINT_OUTPUT_SLOT).isEmpty()) {
            return false;
        }
        Optional<RecipeHolder<AnvilRecipe>> holder = ForgePreviewService.findRecipe(this.level, recipeId);
        if (holder.isEmpty()) {
            return false;
        }
        // The final true asks validate for the stricter blueprint check; saveDraft passes false.
        ForgePreviewService.Validation validation = ForgePreviewService.validate(
                this.level,
                this.items.get(SAMPLE_SLOT),
                holder.get(),
                target,
                steps,
                ForgePreviewService.highestAnvilTier(this.level),
                true);
        if (!validation.valid()) {
            return false;
        }
        BlueprintData data;
        try {
            data = new BlueprintData(recipeId, target, steps);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
        // The output slot is written directly, past canPlaceItem, which refuses every stack there;
        // exactly one paper is used, and the input blueprint and sample stay in place.
        ItemStack out = new ItemStack(ModRegistry.BLUEPRINT.get());
        out.set(ModDataComponents.BLUEPRINT.get(), data);
        this.items.set(BLUEPRINT_OUTPUT_SLOT, out);
        this.items.get(PAPER_SLOT).shrink(1);
        this.setChanged();
        return true;
    }

    @Override public Component getDisplayName() { return Component.translatable("container.tfcblacksmithsblueprint.design_desk"); }
    /**
     * Sends the full saved state (items, draft and editor), so clients see the same editor after
     * each sendBlockUpdated.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider lookup) { var tag = new CompoundTag(); this.saveAdditional(tag, lookup); return tag; }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) { return new BlacksmithDesignDeskMenu(id, inv, this); }
    /**
     * The client side of the menu gets only the desk position.
     */
    @Override public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) { buf.writeBlockPos(this.worldPosition); }

    @Override public int getContainerSize() { return this.items.size(); }
    @Override public boolean isEmpty() { return this.items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return this.items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(this.items, slot, amount);
        // Taking the sample out changes the target, as in setItem.
        if (slot == SAMPLE_SLOT && this.editingRecipe != null && this.level != null) recomputeEditingTarget();
        this.setChanged();
        return removed;
    }
    /**
     * Unlike removeItem, skips both the target recomputation and setChanged.
     */
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(this.items, slot); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Out-of-range slots and non-empty stacks that canPlaceItem rejects are ignored without
        // notice; an empty stack always clears the slot, the output slot included.
        if (slot < 0 || slot >= this.items.size()) return;

        if (stack == null) stack = ItemStack.EMPTY;
        if (!stack.isEmpty() && !this.canPlaceItem(slot, stack)) return;

        this.items.set(slot, stack);
        if (slot == SAMPLE_SLOT && this.editingRecipe != null && this.level != null) recomputeEditingTarget();
        this.setChanged();
    }

    /**
     * Resets the target to 0 first, so it stays 0 when the sample is gone, the recipe is unknown,
     * the sample fails the recipe input, or the recipe's tier check fails for the highest anvil
     * tier.
     */
    private void recomputeEditingTarget() {
        this.editingTarget = 0;
        if (this.level == null || this.editingRecipe == null || this.getItem(SAMPLE_SLOT).isEmpty()) return;

        int tier = ForgePreviewService.highestAnvilTier(this.level);
        ForgePreviewService.findRecipe(this.level, this.editingRecipe)
                .filter(h -> h.value().getInput().test(this.getItem(SAMPLE_SLOT)) && h.value().isCorrectTier(tier))
                .ifPresent(h -> this.editingTarget = ForgePreviewService.computeTarget(this.level, this.getItem(SAMPLE_SLOT), h, tier));
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        return switch (slot) {
            // Paper and stacks carrying blueprint data are kept out so they can only go to their
            // own slots.
            case SAMPLE_SLOT -> stack.get(ModDataComponents.BLUEPRINT.get()) == null && !stack.is(Items.PAPER);
            case PAPER_SLOT -> stack.is(Items.PAPER);
            case BLUEPRINT_INPUT_SLOT -> stack.get(ModDataComponents.BLUEPRINT.get()) != null;
            case BLUEPRINT_OUTPUT_SLOT -> false;
            default -> false;
        };
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (this.level != null && !this.level.isClientSide) {
            // Wraps from Integer.MAX_VALUE back to 1 instead of overflowing, so the value stays
            // positive; client-side changes never advance it.
            this.syncGeneration = this.syncGeneration == Integer.MAX_VALUE ? 1 : this.syncGeneration + 1;
            // UPDATE_ALL notifies neighbours and sends the change to clients.
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid only while the block is still a design desk, its master position holds a desk
        // block entity, the pair structure is intact, and the player is within 8 blocks (squared
        // distance under 64) of the master's centre.
        if (player == null || this.level == null || !this.level.getBlockState(this.worldPosition).is(ModRegistry.DESIGN_DESK.get())) return false;
        BlockPos master = BlacksmithDesignDeskBlock.masterPos(this.level, this.worldPosition);
        if (!(this.level.getBlockEntity(master) instanceof BlacksmithDesignDeskBlockEntity)) return false;
        if (!DesignDeskStructure.isValidPair(this.level, master)) return false;
        return player.distanceToSqr(master.getX() + 0.5D, master.getY() + 0.5D, master.getZ() + 0.5D) < 64.0D;
    }

    /**
     * Empties the items only; draft and editor state are kept.
     */
    @Override public void clearContent() { for (int i = 0; i < this.items.size(); i++) this.items.set(i, ItemStack.EMPTY); this.setChanged(); }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, this.items, registries);
        // Without a "recipe" key the draft recipe is null; a missing "target" reads as 0 and a
        // missing "steps" as no steps.
        this.draftRecipe = tag.contains("recipe") ? ResourceLocation.parse(tag.getString("recipe")) : null;
        this.draftTarget = tag.getInt("target");
        this.draftSteps.clear();
        for (int ordinal : tag.getIntArray("steps")) {
            // Caps the draft at MAX_STEPS, dropping any later entries.
            if (this.draftSteps.size() >= BlueprintData.MAX_STEPS) break;
            try {
                ForgeStep step = ForgeStep.valueOf(ordinal);
                if (step != null) this.draftSteps.add(step);
            } catch (IllegalArgumentException ignored) {
                // Unknown step ids are skipped.
            }
        }
        this.editingRecipe = null;
        this.editingTarget = 0;
        this.editingSteps.clear();
        // Editor state is restored all-or-nothing: it needs editing_recipe, a target of 0 or more
        // (0 while no sample is on the desk), 1 to 256 steps, and only known steps. Any failure
        // leaves the editor empty. The draft load above is lenient instead and just skips bad steps.
        // When no editing keys exist, the editor stays empty and beginEditing later seeds it from
        // the draft.
        boolean hasEditingNbt = tag.contains("editing_recipe") || tag.contains("editing_steps") || tag.contains("editing_target");
        String loadReason = "missing_editing_state";
        // The editor is restored only when editing_recipe is present; editing_steps or
        // editing_target alone leave it empty with reason missing_editing_state.
        if (hasEditingNbt && tag.contains("editing_recipe")) {
            try {
                ResourceLocation savedEditingRecipe = ResourceLocation.parse(tag.getString("editing_recipe"));
                int savedEditingTarget = tag.getInt("editing_target");
                int[] encoded = tag.getIntArray("editing_steps");
                // Example: a target of -1, an empty step array, or more than MAX_STEPS steps marks
                // the state invalid, and the editor stays empty.
                if (savedEditingTarget < 0 || encoded.length == 0 || encoded.length > BlueprintData.MAX_STEPS) {
                    loadReason = "invalid_editing_state";
                } else {
                    List<ForgeStep> restored = new ArrayList<>(encoded.length);
                    for (int ordinal : encoded) {
                        ForgeStep step = ForgeStep.valueOf(ordinal);
                        // Throwing sends control to the catch, so one unknown step discards the
                        // whole restored editor instead of skipping that step.
                        if (step == null) throw new IllegalArgumentException("Unknown ForgeStep");
                        restored.add(step);
                    }
                    this.editingRecipe = savedEditingRecipe;
                    this.editingTarget = savedEditingTarget;
                    this.editingSteps.addAll(restored);
                    loadReason = "editing_restored";
                }
            } catch (IllegalArgumentException ignored) {
                // Invalid editing data leaves the editor empty.
                loadReason = "invalid_editing_state";
                this.editingRecipe = null;
                this.editingTarget = 0;
                this.editingSteps.clear();
            }
        } else if (this.draftRecipe != null && !this.draftSteps.isEmpty()) {
            // The reason only labels the log entry; the editor stays empty on this path as well.
            loadReason = "legacy_draft_only";
        }
        BlueprintDiagnostics.log("design_desk_state_loaded", "pos", this.worldPosition, "hasEditingNbt", hasEditingNbt,
                "draftRecipe", this.draftRecipe, "draftStepCount", this.draftSteps.size(),
                "editingRecipe", this.editingRecipe, "editingStepCount", this.editingSteps.size(), "reason", loadReason);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, this.items, registries);
        // Removes keys the passed tag may already hold, so a null draft recipe leaves no stale
        // recipe key.
        tag.remove("tier");
        tag.remove("recipe");
        if (this.draftRecipe != null) tag.putString("recipe", this.draftRecipe.toString());
        tag.putInt("target", this.draftTarget);
        // Steps are stored as enum ordinals; loadAdditional reads them back through
        // ForgeStep.valueOf.
        tag.putIntArray("steps", this.draftSteps.stream().filter(Objects::nonNull).mapToInt(Enum::ordinal).toArray());
        tag.remove("editing_recipe");
        tag.remove("editing_target");
        tag.remove("editing_steps");
        // Editing keys are written only for a recipe with at least one step, matching the load
        // check that rejects an empty step array.
        if (this.editingRecipe != null && !this.editingSteps.isEmpty()) {
            tag.putString("editing_recipe", this.editingRecipe.toString());
            tag.putInt("editing_target", this.editingTarget);
            tag.putIntArray("editing_steps", this.editingSteps.stream().filter(Objects::nonNull).limit(BlueprintData.MAX_STEPS).mapToInt(Enum::ordinal).toArray());
        }
        BlueprintDiagnostics.log("design_desk_state_saved", "pos", this.worldPosition,
                "draftRecipe", this.draftRecipe, "draftStepCount", this.draftSteps.size(),
                "editingRecipe", this.editingRecipe, "editingTarget", this.editingTarget,
                "editingStepCount", this.editingSteps.size());
    }
}
