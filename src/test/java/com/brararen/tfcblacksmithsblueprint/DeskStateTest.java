/*
 * Checks that a desk's slots, saved draft and open editor come back unchanged from a save and load
 * and match on the linked client, and how loading treats broken editor data. The constructor
 * builds one fixed state: a rod picked against an ingot sample, four paper, a sheet blueprint in
 * slot 2, and a draft of one punch. A light hit is added to the editor after the draft was saved.
 */
package com.brararen.tfcblacksmithsblueprint;

import static com.brararen.tfcblacksmithsblueprint.TestHost.press;
import static net.dries007.tfc.common.component.forge.ForgeStep.HIT_LIGHT;
import static net.dries007.tfc.common.component.forge.ForgeStep.PUNCH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;

import java.util.List;
import java.util.function.Consumer;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J12: the desk's items, draft and editor survive a save and load, and reach a linked client. */
class DeskStateTest {
    private final TestHost.World world = new TestHost.World();

    DeskStateTest() {
        world.pick(new ItemStack(TestHost.INGOT), TestHost.ROD);
        world.desk().setItem(1, new ItemStack(Items.PAPER, 4));
        world.desk().setItem(2, TestHost.blueprint(TestHost.SHEET_RECIPE, 77, List.of(ForgeStep.BEND, HIT_LIGHT)));
        TestHost.pressSteps(List.of(PUNCH));
        press("Save Draft");
        TestHost.pressSteps(List.of(HIT_LIGHT));
    }

    /**
     * Saves the server desk, lets the caller alter a copy of the saved tag, and loads the result
     * into a new block entity at the master position.
     */
    private BlacksmithDesignDeskBlockEntity loaded(Consumer<CompoundTag> edit) {
        CompoundTag tag = world.desk().saveWithoutMetadata(world.level.registryAccess()).copy();
        edit.accept(tag);
        var fresh = new BlacksmithDesignDeskBlockEntity(TestHost.MASTER, world.level.getBlockState(TestHost.MASTER));
        fresh.loadWithComponents(tag, world.level.registryAccess());
        return fresh;
    }

    private void assertSameState(BlacksmithDesignDeskBlockEntity copy) {
        BlacksmithDesignDeskBlockEntity desk = world.desk();
        for (int slot = 0; slot < 3; slot++) {
            assertTrue(ItemStack.isSameItemSameComponents(desk.getItem(slot), copy.getItem(slot)), "slot " + slot);
            assertEquals(desk.getItem(slot).getCount(), copy.getItem(slot).getCount());
        }
        assertEquals(TestHost.ROD_RECIPE, copy.draftRecipe());
        assertEquals(desk.draftTarget(), copy.draftTarget());
        assertEquals(List.of(PUNCH), copy.draftSteps());
        assertEquals(TestHost.ROD_RECIPE, copy.editingRecipe());
        assertEquals(desk.editingTarget(), copy.editingTarget());
        assertEquals(List.of(PUNCH, HIT_LIGHT), copy.editingSteps());
    }

    @Test
    void aSavedDeskLoadsBackWholeAndItsClientCopyShowsTheSame() {
        assertSameState(loaded(tag -> { }));
        // The client level's block entity at the master must already hold the same state, with no
        // load step in between.
        assertSameState((BlacksmithDesignDeskBlockEntity) world.client.level().getBlockEntity(TestHost.MASTER));
    }

    @Test
    void editorDataOutOfRangeLeavesTheEditorEmptyWhileTheDraftStillLoads() {
        // Each edit breaks one editor field: a negative target, no steps, 257 steps, or a step
        // ordinal of 99. Any one of them must leave the editor with no recipe and no steps.
        List<Consumer<CompoundTag>> broken = List.of(
            tag -> tag.putInt("editing_target", -1),
            tag -> tag.putIntArray("editing_steps", new int[0]),
            tag -> tag.putIntArray("editing_steps", new int[257]),
            tag -> tag.putIntArray("editing_steps", new int[] {PUNCH.ordinal(), 99}));
        for (Consumer<CompoundTag> edit : broken) {
            // Every case also writes 99 and a punch under the steps key, yet the draft must still
            // load as a single punch.
            BlacksmithDesignDeskBlockEntity copy = loaded(edit.andThen(tag -> tag.putIntArray("steps", new int[] {99, PUNCH.ordinal()})));
            assertNull(copy.editingRecipe());
            assertEquals(List.of(), copy.editingSteps());
            assertEquals(List.of(PUNCH), copy.draftSteps());
        }
    }

    @Test
    void stepsPlannedWithNoSampleAndSoATargetOfZeroLoadBack() {
        // With the sample removed, choosing the sheet recipe leaves a target of 0, which must
        // survive the round trip.
        world.desk().removeItemNoUpdate(0);
        press("Select Recipe");
        press("item.tfc.wrought_iron_sheet");
        TestHost.pressSteps(List.of(PUNCH));
        BlacksmithDesignDeskBlockEntity copy = loaded(tag -> { });
        assertEquals(TestHost.SHEET_RECIPE, copy.editingRecipe());
        assertEquals(0, copy.editingTarget());
        assertEquals(List.of(PUNCH), copy.editingSteps());
    }
}
