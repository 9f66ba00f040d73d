/*
 * Runs the design desk screen: four desk slots plus the player inventory, editor buttons, and
 * integer data slots that mirror the desk's editing state to the client. On the server, each
 * broadcast first freezes the desk state into a ServerSnapshot, and every data slot reads from
 * that one snapshot. On the client, each incoming value is written into a DesignDeskSyncBuffer. A
 * change in the generation slot, which is registered last, turns the buffer into a
 * DesignDeskClientSnapshot. Getters answer from the desk on the server and from that committed
 * snapshot on the client.
 */
package com.brararen.tfcblacksmithsblueprint.menu;

import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;
import com.brararen.tfcblacksmithsblueprint.blockentity.DesignDeskOperations;
import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;
import com.brararen.tfcblacksmithsblueprint.registry.ModDataComponents;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.dries007.tfc.common.recipes.TFCRecipeTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;

public class BlacksmithDesignDeskMenu extends AbstractContainerMenu {
    public final BlacksmithDesignDeskBlockEntity desk;
    private final List<ResourceLocation> recipeIds;
    /**
     * The only source for data slot reads, so all values sent in one broadcast describe the same
     * desk state.
     */
    private ServerSnapshot serverSnapshot;
    /**
     * Guards against re-entry when one broadcast method calls another inside vanilla code, so the
     * snapshot is not re-captured midway.
     */
    private boolean synchronizingSnapshot;
    private final DesignDeskSyncBuffer syncBuffer = new DesignDeskSyncBuffer();
    /**
     * Starts at MIN_VALUE so the first generation received from the server always differs and
     * triggers a commit.
     */
    private int committedGeneration = Integer.MIN_VALUE;
    private DesignDeskClientSnapshot clientSnapshot = new DesignDeskClientSnapshot(null, 0, List.of(),
            new ForgePreviewService.Preview(0, 0, false, false, false, false, List.of(), List.of()), Integer.MIN_VALUE);
    private int clientPreviewRange;

    private record ServerSnapshot(int recipeIndex, int target, List<ForgeStep> steps, ForgePreviewService.Preview preview, int acceptableRange, int generation) {}

    private void captureServerSnapshot() {
        // On the client nothing reads these values for sending, so a placeholder is stored that
        // reuses the current client preview.
        if (isClientSide()) { this.serverSnapshot = new ServerSnapshot(-1, 0, List.of(), clientSnapshot.preview(), 0, 0); return; }
        // A recipe missing from recipeIds gives index -1, which the client decodes as no recipe.
        this.serverSnapshot = new ServerSnapshot(recipeIds.indexOf(desk.editingRecipe()), desk.editingTarget(), desk.editingSteps(), desk.editingPreview(), ForgePreviewService.acceptableWorkRange(), desk.syncGeneration());
    }

    @Override
    public void broadcastChanges() { synchronizeSnapshot(super::broadcastChanges); }

    @Override
    public void broadcastFullState() { synchronizeSnapshot(super::broadcastFullState); }

    @Override
    public void sendAllDataToRemote() { synchronizeSnapshot(super::sendAllDataToRemote); }

    /**
     * Nested calls run the send directly. The outermost call captures once and clears the flag in
     * finally, even if sending throws.
     */
    private void synchronizeSnapshot(Runnable send) {
        if (synchronizingSnapshot) { send.run(); return; }
        captureServerSnapshot();
        synchronizingSnapshot = true;
        try { send.run(); } finally { synchronizingSnapshot = false; }
    }

    private ForgePreviewService.Preview serverPreview() { return serverSnapshot.preview(); }

    public BlacksmithDesignDeskMenu(int id, Inventory inv, BlacksmithDesignDeskBlockEntity desk) {
        // Only the server tells the desk that editing has begun.
        super(ModRegistry.DESK_MENU.get(), id); this.desk = desk; if (!isClientSide()) desk.beginEditing();
        // Ids are sorted by their string form so server and client build the same list and can
        // exchange a plain index. For example, index 2 names the third id in sorted order on both
        // sides. With no level the list is empty.
        this.recipeIds = desk.getLevel() == null ? List.of() : desk.getLevel().getRecipeManager().getAllRecipesFor(TFCRecipeTypes.ANVIL.get()).stream().map(RecipeHolder::id).sorted(Comparator.comparing(ResourceLocation::toString)).toList();
        captureServerSnapshot();
        // Menu slots 0 to 3 are the desk slots. quickMoveStack relies on this order and on
        // SAMPLE_SLOT, PAPER_SLOT and BLUEPRINT_INPUT_SLOT doubling as menu indices.
        addSlot(new Slot(desk, BlacksmithDesignDeskBlockEntity.SAMPLE_SLOT, 22, 76) { public boolean mayPlace(ItemStack stack) { return desk.canPlaceItem(BlacksmithDesignDeskBlockEntity.SAMPLE_SLOT, stack); } });
        addSlot(new Slot(desk, BlacksmithDesignDeskBlockEntity.PAPER_SLOT, 22, 20) { public boolean mayPlace(ItemStack s) { return s.is(Items.PAPER); } });
        addSlot(new Slot(desk, BlacksmithDesignDeskBlockEntity.BLUEPRINT_INPUT_SLOT, 138, 76) { public boolean mayPlace(ItemStack s) { return s.get(ModDataComponents.BLUEPRINT.get()) != null; } });
        // The output slot never accepts inserted items, and moveIntoSlot inherits this through
        // mayPlace.
        addSlot(new Slot(desk, BlacksmithDesignDeskBlockEntity.BLUEPRINT_OUTPUT_SLOT, 22, 38) { public boolean mayPlace(ItemStack s) { return false; } });
        // Player inventory indices 9 to 35 become menu slots 4 to 30, and hotbar 0 to 8 becomes 31
        // to 39.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 165 + r * 18));
        for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c, 8 + c * 18, 223));
        addDataSlot(new DataSlot() { public int get() { return serverSnapshot.recipeIndex(); } public void set(int value) { syncBuffer.recipeIndex(value); } });
        addDataSlot(new DataSlot() { public int get() { return serverSnapshot.target(); } public void set(int value) { syncBuffer.target(value); } });
        addDataSlot(new DataSlot() { public int get() { return serverSnapshot.steps().size(); } public void set(int value) { syncBuffer.stepCount(value); } });
        // One slot per possible step. Unused positions send -1, which decode on the client drops.
        for (int i = 0; i < BlueprintData.MAX_STEPS; i++) {
            final int index = i;
            addDataSlot(new DataSlot() {
                @Override public int get() { List<ForgeStep> s = serverSnapshot.steps(); return index < s.size() ? s.get(index).ordinal() : -1; }
                @Override public void set(int value) { syncBuffer.step(index, value); }
            });
        }
        addDataSlot(new DataSlot() { public int get() { return serverPreview().work(); } public void set(int value) { syncBuffer.previewWork(value); } });
        addDataSlot(new DataSlot() { public int get() { return serverPreview().target(); } public void set(int value) { syncBuffer.previewTarget(value); } });
        addDataSlot(new DataSlot() {
            // Packs four preview booleans into bits 1, 2, 4 and 8. For example, in bounds and
            // complete only gives 1 | 4 = 5.
            public int get() { var p = serverPreview(); return (p.inBounds() ? 1 : 0) | (p.matches() ? 2 : 0) | (p.complete() ? 4 : 0) | (p.prefixValid() ? 8 : 0); }
            public void set(int value) { syncBuffer.previewFlags(value); }
        });
        addDataSlot(new DataSlot() { public int get() { return serverSnapshot.acceptableRange(); } public void set(int value) { syncBuffer.previewRange(value); } });
        // Sends at most five recent steps, matching the five history slots below and the buffer's
        // five-entry array.
        addDataSlot(new DataSlot() { public int get() { return Math.min(5, serverPreview().lastSteps().size()); } public void set(int value) { syncBuffer.historyCount(value); } });
        for (int i = 0; i < 5; i++) { int index = i; addDataSlot(new DataSlot() { public int get() { List<ForgeStep> h = serverPreview().lastSteps(); return index < h.size() ? h.get(index).ordinal() : -1; } public void set(int value) { syncBuffer.history(index, value); } }); }
        // Capped at 31 so every match fits in one int mask at bits 0 to 30.
        addDataSlot(new DataSlot() { public int get() { return Math.min(31, serverPreview().ruleMatches().size()); } public void set(int value) { syncBuffer.ruleCount(value); } });
        addDataSlot(new DataSlot() { public int get() { int mask = 0; List<Boolean> matches = serverPreview().ruleMatches(); for (int i = 0; i < matches.size() && i < 31; i++) if (Boolean.TRUE.equals(matches.get(i))) mask |= 1 << i; return mask; } public void set(int value) { syncBuffer.ruleMatchesMask(value); } });
        // Registered last, so within a broadcast it is processed after the fields it commits. The
        // client rebuilds its snapshot only when the generation value changes.
        addDataSlot(new DataSlot() { public int get() { return serverSnapshot.generation(); } public void set(int value) { if (value != committedGeneration) { committedGeneration = value; commitClientSnapshot(); } } });
    }

    public ForgePreviewService.Preview preview() {
        // The server reads live desk state, while the client sees only what the last commit
        // delivered.
        if (!isClientSide()) return desk.editingPreview();
        return clientSnapshot.preview();
    }

    public ResourceLocation editingRecipe() { return isClientSide() ? clientSnapshot.recipe() : desk.editingRecipe(); }
    public int editingTarget() { return isClientSide() ? clientSnapshot.target() : desk.editingTarget(); }
    public List<ForgeStep> editingSteps() { return isClientSide() ? clientSnapshot.steps() : desk.editingSteps(); }
    public DesignDeskClientSnapshot clientSnapshot() { return clientSnapshot; }
    public ItemStack sampleStack() { return getSlot(BlacksmithDesignDeskBlockEntity.SAMPLE_SLOT).getItem(); }
    /**
     * Resolves through the shared id, so it works on either side when the desk's level has the
     * recipe.
     */
    public Optional<RecipeHolder<AnvilRecipe>> editingRecipeHolder() { return editingRecipe() == null ? Optional.empty() : ForgePreviewService.findRecipe(desk.getLevel(), editingRecipe()); }

    /**
     * A desk with no level counts as server side, which means getters then read the desk directly.
     */
    private boolean isClientSide() { return desk.getLevel() != null && desk.getLevel().isClientSide; }

    private void commitClientSnapshot() {
        // The buffer maps the synced recipe index through this menu's own sorted recipeIds.
        clientSnapshot = syncBuffer.snapshot(recipeIds, committedGeneration);
        clientPreviewRange = syncBuffer.previewRange();
    }

    public int acceptableWorkRange() { return isClientSide() ? clientPreviewRange : ForgePreviewService.acceptableWorkRange(); }
    public BlacksmithDesignDeskMenu(int id, Inventory inv) {
        // Finds the desk at the player's own block position and casts the result without checking
        // it.
        this(id, inv, (BlacksmithDesignDeskBlockEntity) inv.player.level().getBlockEntity(inv.player.blockPosition()));
    }
    public BlacksmithDesignDeskMenu(int id, Inventory inv, RegistryFriendlyByteBuf data) {
        // Reads the desk position written by the opener into the extra data buffer.
        this(id, inv, (BlacksmithDesignDeskBlockEntity) inv.player.level().getBlockEntity(data.readBlockPos()));
    }
    public List<ResourceLocation> recipeIds() { return recipeIds; }
    @Override public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot source = slots.get(index);
        if (!source.hasItem()) return ItemStack.EMPTY;
        ItemStack before = source.getItem().copy();
        boolean moved = false;
        // Desk slots unload into the player inventory, searched from its end.
        if (index < 4) moved = moveItemStackTo(source.getItem(), 4, slots.size(), true);
        else {
            ItemStack stack = source.getItem();
            // Tries the desk inputs in a fixed order: sample, then paper, then blueprint input.
            // The first slot that takes any items wins.
            if (desk.canPlaceItem(BlacksmithDesignDeskBlockEntity.SAMPLE_SLOT, stack)) moved = moveIntoSlot(stack, BlacksmithDesignDeskBlockEntity.SAMPLE_SLOT);
            if (!moved && desk.canPlaceItem(BlacksmithDesignDeskBlockEntity.PAPER_SLOT, stack)) moved = moveIntoSlot(stack, BlacksmithDesignDeskBlockEntity.PAPER_SLOT);
            if (!moved && desk.canPlaceItem(BlacksmithDesignDeskBlockEntity.BLUEPRINT_INPUT_SLOT, stack)) moved = moveIntoSlot(stack, BlacksmithDesignDeskBlockEntity.BLUEPRINT_INPUT_SLOT);
        }
        // EMPTY tells the caller that nothing moved. Otherwise a copy of the stack as it was
        // before moving is returned.
        if (!moved) return ItemStack.EMPTY;
        source.setChanged();
        return before;
    }

    private boolean moveIntoSlot(ItemStack stack, int slotIndex) {
        Slot destination = slots.get(slotIndex);
        if (!destination.mayPlace(stack)) return false;
        int oldCount = stack.getCount();
        if (!moveItemStackTo(stack, slotIndex, slotIndex + 1, false)) return false;
        // Success means at least one item left the stack. A merge call that reports true without
        // lowering the count is treated as no move.
        return stack.getCount() < oldCount;
    }
    @Override public boolean stillValid(Player p) { return desk.stillValid(p); }
    @Override public boolean clickMenuButton(Player player, int id) {
        // The client answers true without acting, and all edits happen on the server. A player who
        // is no longer in range gets false.
        if (player.level().isClientSide) return true; if (!stillValid(player)) return false;
        switch (id) {
            case 0 -> clearEditor();
            case 1 -> removeLastStep();
            case 2 -> saveDraft(player);
            case 3 -> makeBlueprint();
            case 4 -> copyBlueprint();
            case 8 -> openRecipeSelection(player);
            // Ids from 10 map to forge steps by ordinal. For example, 12 appends
            // ForgeStep.values()[2]. Other unlisted ids are ignored but still return true.
            default -> { if (id >= 10 && id < 10 + ForgeStep.values().length) appendStep(ForgeStep.values()[id - 10]); }
        }
        return true;
    }
    private void clearEditor() { DesignDeskOperations.clearEditor(desk); }
    private void removeLastStep() { DesignDeskOperations.removeLastStep(desk); }
    private void saveDraft(Player player) { DesignDeskOperations.saveDraft(player.level(), desk); }
    private void makeBlueprint() { DesignDeskOperations.makeBlueprint(desk); }
    private void copyBlueprint() { DesignDeskOperations.copyBlueprint(desk); }
    private void appendStep(ForgeStep step) { DesignDeskOperations.appendStep(desk, step); }
    /**
     * Opens a separate recipe selection menu for the same desk.
     */
    private void openRecipeSelection(Player player) { player.openMenu(new RecipeSelectionProvider(desk)); }
}
