/*
 * Drives the two-block desk through the shared TestHost world: placement by the player's use,
 * breaking each half, clearing one half with a plain setBlock, and opening the menu from either
 * half. MASTER and SECOND are the two positions a normal placement fills. Only the master carries
 * a block entity; it holds the desk's items and backs both menus, so tests that touch the contents
 * go through world.desk(). Drops are read from the level's dropped-item list, which is cleared
 * where a test must count only its own drops.
 */
package com.brararen.tfcblacksmithsblueprint;

import static com.brararen.tfcblacksmithsblueprint.TestHost.MASTER;
import static com.brararen.tfcblacksmithsblueprint.TestHost.SECOND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcblacksmithsblueprint.block.BlacksmithDesignDeskBlock;
import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;
import com.brararen.tfcblacksmithsblueprint.client.BlacksmithDesignDeskScreen;
import com.brararen.tfcblacksmithsblueprint.menu.BlacksmithDesignDeskMenu;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** J3 to J5: placing, breaking and opening the two-block desk. */
class DeskInWorldTest {
    private final TestHost.World world = new TestHost.World();

    @Test
    void placingPutsTheMasterAtTheClickedSpotAndTheSecondHalfClockwise() {
        // A successful placement reports CONSUME and takes the item from the hand; both halves
        // face south and differ only in PART, and only the master gets a block entity.
        assertEquals(InteractionResult.CONSUME, world.placeDesk());
        BlockState master = world.level.getBlockState(MASTER);
        BlockState second = world.level.getBlockState(SECOND);
        assertEquals(Direction.SOUTH, master.getValue(BlacksmithDesignDeskBlock.FACING));
        assertEquals(BlacksmithDesignDeskBlock.Part.MASTER, master.getValue(BlacksmithDesignDeskBlock.PART));
        assertEquals(BlacksmithDesignDeskBlock.Part.SECOND, second.getValue(BlacksmithDesignDeskBlock.PART));
        assertEquals(Direction.SOUTH, second.getValue(BlacksmithDesignDeskBlock.FACING));
        assertInstanceOf(BlacksmithDesignDeskBlockEntity.class, world.level.getBlockEntity(MASTER));
        assertNull(world.level.getBlockEntity(SECOND));
        assertTrue(world.player.getMainHandItem().isEmpty());
    }

    @Test
    void placementWithoutRoomForBothHalvesChangesNothing() {
        // With SECOND blocked there is no room for the second half, so the whole placement fails:
        // the master spot stays air and the item stays in hand.
        world.level.setBlock(SECOND, Blocks.STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, world.placeDesk());
        assertTrue(world.level.getBlockState(MASTER).isAir());
        assertEquals(1, world.player.getMainHandItem().getCount());

        // Clicking the top face of a block at y 319 must also fail and leave the item in hand.
        BlockPos top = new BlockPos(5, 319, 0);
        world.level.setBlock(top, Blocks.STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, world.player.useItemOn(InteractionHand.MAIN_HAND, TestHost.hit(top, Direction.UP)));
        assertEquals(1, world.player.getMainHandItem().getCount());
    }

    @Test
    void breakingEitherHalfRemovesBothAndDropsTheContentsOnce() {
        // Runs once per half with a fresh desk each time; the dropped list is cleared after the
        // slots are filled, so each round sees only its own drops.
        for (BlockPos broken : List.of(MASTER, SECOND)) {
            world.placeDesk();
            world.desk().setItem(0, new ItemStack(TestHost.INGOT));
            world.desk().setItem(1, new ItemStack(Items.PAPER, 5));
            world.level.getDroppedItems().clear();
            assertTrue(world.player.destroyBlock(broken));
            assertTrue(world.level.getBlockState(MASTER).isAir() && world.level.getBlockState(SECOND).isAir());
            // Drops come in slot order, then the desk item, each exactly once, whichever half was
            // broken.
            assertEquals(List.of("1 tfc:wrought_iron_ingot", "5 minecraft:paper", "1 tfcblacksmithsblueprint:blacksmith_design_desk"),
                world.level.getDroppedItems().stream().map(ItemStack::toString).toList());
        }
    }

    @Test
    void creativeBreakingDropsNoDesk() {
        world.placeDesk();
        world.desk().setItem(1, new ItemStack(Items.PAPER));
        // In creative mode the contents still drop but the desk item does not.
        world.player.setCreative(true);
        world.player.destroyBlock(MASTER);
        assertEquals(List.of("1 minecraft:paper"), world.level.getDroppedItems().stream().map(ItemStack::toString).toList());
    }

    @Test
    void removingOneHalfByPlainSetBlockLeavesNoLoneHalf() {
        world.placeDesk();
        // Setting SECOND to air without breaking it must still take the master and its block
        // entity with it.
        world.level.setBlock(SECOND, Blocks.AIR.defaultBlockState(), 3);
        assertTrue(world.level.getBlockState(MASTER).isAir());
        assertNull(world.level.getBlockEntity(MASTER));
    }

    @Test
    void usingEitherHalfOpensTheDeskMenuOnBothSidesAndShowsTheDeskScreen() {
        world.placeDesk();
        // Each half, used in turn, must open matching menus on server and client. Both menus point
        // at the master's block entity in their own level, and the client screen is bound to the
        // client menu.
        for (BlockPos used : List.of(MASTER, SECOND)) {
            assertEquals(InteractionResult.CONSUME, world.open(used));
            BlacksmithDesignDeskMenu server = assertInstanceOf(BlacksmithDesignDeskMenu.class, world.player.containerMenu);
            BlacksmithDesignDeskMenu client = assertInstanceOf(BlacksmithDesignDeskMenu.class, world.client.containerMenu);
            assertSame(world.desk(), server.desk);
            assertSame(world.client.level().getBlockEntity(MASTER), client.desk);
            assertSame(client, TestHost.screen(BlacksmithDesignDeskScreen.class).getMenu());
            assertTrue(TestHost.render().texts().contains("Design Desk"));
        }
    }

    @Test
    void nothingOpensOnAHalfWhosePartnerIsGone() {
        // Sets a lone master and, three blocks away, a lone second half, so neither has its
        // partner beside it; using either must open no menu.
        BlockState lone = ModRegistry.DESIGN_DESK.get().defaultBlockState();
        world.level.setBlock(MASTER, lone, 2 | 16);
        world.level.setBlock(new BlockPos(3, 64, 0), lone.setValue(BlacksmithDesignDeskBlock.PART, BlacksmithDesignDeskBlock.Part.SECOND), 2 | 16);
        world.open(MASTER);
        world.open(new BlockPos(3, 64, 0));
        assertNull(world.player.containerMenu);
    }

    @Test
    void theMenuIsNoLongerValidBeyondEightBlocks() {
        world.placeDesk();
        world.open(MASTER);
        assertTrue(world.player.containerMenu.stillValid(world.player));
        // At z 8.6 the player is just over eight blocks from the desk along z, past the distance
        // the menu allows.
        world.player.setPos(0.5D, 64.0D, 8.6D);
        assertFalse(world.player.containerMenu.stillValid(world.player));
    }
}
