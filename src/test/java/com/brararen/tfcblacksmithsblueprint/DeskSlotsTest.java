/*
 * Checks which items each desk slot accepts from a click and where shift-clicks send stacks. The
 * constructor places a desk and opens it, so every test works on the menu the server player then
 * holds.
 */
package com.brararen.tfcblacksmithsblueprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.registry.ModDataComponents;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import java.util.List;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J6: the desk menu's slot rules for clicks and shift-clicks. */
class DeskSlotsTest {
    private final TestHost.World world = new TestHost.World();
    private final AbstractContainerMenu menu;

    DeskSlotsTest() {
        world.placeDesk();
        world.open(TestHost.MASTER);
        menu = world.player.containerMenu;
    }

    @Test
    void eachDeskSlotTakesOnlyItsOwnKindOfItem() {
        ItemStack blueprint = new ItemStack(ModRegistry.BLUEPRINT.get());
        blueprint.set(ModDataComponents.BLUEPRINT.get(), new BlueprintData(TestHost.ROD_RECIPE, 60, List.of(ForgeStep.PUNCH)));
        List<ItemStack> stacks = List.of(new ItemStack(TestHost.INGOT), new ItemStack(Items.PAPER), blueprint);
        // Rows: sample, paper, blueprint input, output; columns: ingot, paper, blueprint.
        boolean[][] allowed = {{true, false, false}, {false, true, false}, {false, false, true}, {false, false, false}};
        // Each case clicks a copy of one stack onto one slot and reads whether it stayed. It then
        // empties the slot directly on the block entity, so the next case starts clear.
        for (int slot = 0; slot < 4; slot++) {
            for (int stack = 0; stack < 3; stack++) {
                menu.setCarried(stacks.get(stack).copy());
                menu.clicked(slot, 0, ClickType.PICKUP, world.player);
                assertEquals(allowed[slot][stack], menu.getSlot(slot).hasItem(), "slot " + slot + " with " + stacks.get(stack));
                world.desk().removeItemNoUpdate(slot);
            }
        }
    }

    @Test
    void shiftClickMovesPlayerStacksToTheirDeskSlotAndDeskStacksBackFromTheEnd() {
        // Inventory indexes 9 and 10 are reached through menu slots 4 and 5, right after the four
        // desk slots.
        world.player.getInventory().setItem(9, new ItemStack(Items.PAPER, 3));
        world.player.getInventory().setItem(10, new ItemStack(TestHost.INGOT));
        menu.clicked(4, 0, ClickType.QUICK_MOVE, world.player);
        menu.clicked(5, 0, ClickType.QUICK_MOVE, world.player);
        assertEquals("3 minecraft:paper", world.desk().getItem(1).toString());
        assertEquals("1 tfc:wrought_iron_ingot", world.desk().getItem(0).toString());
        assertTrue(world.player.getInventory().getItem(9).isEmpty());

        // Moving the paper back out of desk slot 1 lands it in inventory index 8 rather than the
        // emptied index 9, so the return search runs from the end of the player's slots.
        menu.clicked(1, 0, ClickType.QUICK_MOVE, world.player);
        assertTrue(world.desk().getItem(1).isEmpty());
        assertEquals("3 minecraft:paper", world.player.getInventory().getItem(8).toString());
    }
}
