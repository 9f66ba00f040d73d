/*
 * Static helpers that hold the geometry and lifecycle rules of the two-cell design desk. The
 * second cell sits one step from the master along FACING turned clockwise, and every master lookup
 * walks back along that axis. Placement checks both cells, writes them without notifying
 * neighbours, then validates the pair and either notifies or restores the earlier states. Removal
 * drops the master's inventory and then clears the matching partner, and the partner's own removal
 * then stops without repeating either step.
 */
package com.brararen.tfcblacksmithsblueprint.block;

import com.brararen.tfcblacksmithsblueprint.TFCBlacksmithsBlueprint;
import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;
import com.brararen.tfcblacksmithsblueprint.debug.BlueprintDiagnostics;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class DesignDeskStructure {
    private DesignDeskStructure() {
    }

    /**
     * FACING north gives east, east gives south, south gives west, and west gives north.
     */
    public static Direction axis(BlockState state) {
        return state.getValue(BlacksmithDesignDeskBlock.FACING).getClockWise();
    }

    public static BlockPos secondPos(BlockPos masterPos, BlockState masterState) {
        return masterPos.relative(axis(masterState));
    }

    /**
     * Maps either half to the other. The SECOND branch walks against the axis, which undoes
     * secondPos.
     */
    public static BlockPos partnerPos(BlockPos pos, BlockState state) {
        return state.getValue(BlacksmithDesignDeskBlock.PART) == BlacksmithDesignDeskBlock.Part.MASTER
                ? secondPos(pos, state)
                : pos.relative(axis(state).getOpposite());
    }

    public static BlockPos masterPos(@Nullable Level level, BlockPos pos) {
        // A null level or position passes the position through unchanged without reading a state.
        return level == null || pos == null ? pos : masterPos(level.getBlockState(pos), pos);
    }

    public static BlockPos masterPos(BlockState state, BlockPos pos) {
        // A non-desk state resolves to its own position, for example a cell that has already
        // become another block.
        if (!(state.getBlock() instanceof BlacksmithDesignDeskBlock)) {
            return pos;
        }
        return state.getValue(BlacksmithDesignDeskBlock.PART) == BlacksmithDesignDeskBlock.Part.MASTER
                ? pos
                : pos.relative(axis(state).getOpposite());
    }

    public static boolean isPartner(BlockState expected, BlockState actual) {
        // Compares only block, equal FACING and opposite PART, not position, so callers pair it
        // with partnerPos or secondPos.
        return actual.is(expected.getBlock())
                && actual.getValue(BlacksmithDesignDeskBlock.FACING) == expected.getValue(BlacksmithDesignDeskBlock.FACING)
                && actual.getValue(BlacksmithDesignDeskBlock.PART) != expected.getValue(BlacksmithDesignDeskBlock.PART);
    }

    public static boolean isValidPair(@Nullable Level level, @Nullable BlockPos masterPos) {
        if (level == null || masterPos == null) {
            return false;
        }
        BlockState master = level.getBlockState(masterPos);
        // Fails for a lone half, a SECOND half at the master position, or a neighbour with a
        // different facing.
        return master.getBlock() instanceof BlacksmithDesignDeskBlock
                && master.getValue(BlacksmithDesignDeskBlock.PART) == BlacksmithDesignDeskBlock.Part.MASTER
                && isPartner(master, level.getBlockState(secondPos(masterPos, master)));
    }

    private static boolean isDeskSpaceAvailable(Level level, BlockPos pos, BlockPlaceContext context) {
        // A cell is usable only if it is inside build height and the world border and is
        // replaceable in this placement context.
        return !level.isOutsideBuildHeight(pos)
                && level.getWorldBorder().isWithinBounds(pos)
                && level.getBlockState(pos).canBeReplaced(context);
    }

    public static boolean canPlacePair(BlockPlaceContext context, BlockState masterState) {
        Level level = context.getLevel();
        BlockPos masterPos = context.getClickedPos();
        BlockPos secondPos = secondPos(masterPos, masterState);
        BlockState secondState = masterState.setValue(BlacksmithDesignDeskBlock.PART, BlacksmithDesignDeskBlock.Part.SECOND);
        // With no player, the entity-obstruction checks use an empty collision context.
        CollisionContext collisionContext = context.getPlayer() == null
                ? CollisionContext.empty()
                : CollisionContext.of(context.getPlayer());
        return isDeskSpaceAvailable(level, masterPos, context)
                && isDeskSpaceAvailable(level, secondPos, context)
                && masterState.canSurvive(level, masterPos)
                && secondState.canSurvive(level, secondPos)
                && level.isUnobstructed(masterState, masterPos, collisionContext)
                && level.isUnobstructed(secondState, secondPos, collisionContext);
    }

    public static boolean placePair(BlockPlaceContext context, BlockState masterState) {
        if (!canPlacePair(context, masterState)) {
            return false;
        }

        Level level = context.getLevel();
        BlockPos masterPos = context.getClickedPos();
        BlockPos secondPos = secondPos(masterPos, masterState);
        BlockState oldMaster = level.getBlockState(masterPos);
        BlockState oldSecond = level.getBlockState(secondPos);
        // Both halves are set quietly first; neighbours are notified only once the pair is complete.
        int flags = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;
        try {
            // Short-circuits, so a failed first write skips the second. Any failed write or an
            // invalid pair afterwards falls through to the rollback below.
            if (level.setBlock(masterPos, masterState, flags)
                    && level.setBlock(secondPos, masterState.setValue(BlacksmithDesignDeskBlock.PART, BlacksmithDesignDeskBlock.Part.SECOND), flags)
                    && isValidPair(level, masterPos)) {
                // Only now do neighbours receive the block updates, using the replaced blocks, and
                // the shape updates that the quiet writes skipped.
                level.blockUpdated(masterPos, oldMaster.getBlock());
                level.blockUpdated(secondPos, oldSecond.getBlock());
                masterState.updateNeighbourShapes(level, masterPos, Block.UPDATE_ALL);
                level.getBlockState(secondPos).updateNeighbourShapes(level, secondPos, Block.UPDATE_ALL);
                return true;
            }
        } catch (RuntimeException exception) {
            rollbackPlacement(level, masterPos, secondPos, oldMaster, oldSecond, flags);
            TFCBlacksmithsBlueprint.LOGGER.warn("Rolled back paired design desk placement at {}", masterPos, exception);
            return false;
        }
        rollbackPlacement(level, masterPos, secondPos, oldMaster, oldSecond, flags);
        return false;
    }

    private static void rollbackPlacement(
            Level level,
            BlockPos masterPos,
            BlockPos secondPos,
            BlockState oldMaster,
            BlockState oldSecond,
            int flags
    ) {
        // The master's block entity goes first, then both earlier states are written back with
        // drops suppressed.
        level.removeBlockEntity(masterPos);
        level.setBlock(masterPos, oldMaster, flags | Block.UPDATE_SUPPRESS_DROPS);
        level.setBlock(secondPos, oldSecond, flags | Block.UPDATE_SUPPRESS_DROPS);
    }

    public static void dropContentsOnce(Level level, BlockPos removedPos, BlockState removedState) {
        BlockPos masterPos = masterPos(removedState, removedPos);
        // The last step of this method removes the entity, so a missing entity means the contents
        // were already dropped. The partner's own onRemove returns here, which keeps the drop to
        // one.
        if (!(level.getBlockEntity(masterPos) instanceof BlacksmithDesignDeskBlockEntity desk)) {
            return;
        }
        // When the master itself was removed, the level already holds its replacement, so the
        // removed state is used. A removed SECOND half drops the contents only if the level's
        // master is its partner.
        BlockState masterState = removedPos.equals(masterPos) ? removedState : level.getBlockState(masterPos);
        if (!removedPos.equals(masterPos) && !isPartner(removedState, masterState)) {
            return;
        }
        if (BlueprintDiagnostics.enabled()) {
            BlueprintDiagnostics.log(
                    "design_desk_removed",
                    "pos",
                    removedPos,
                    "master",
                    masterPos,
                    "masterState",
                    masterState,
                    "entity",
                    desk.getClass().getSimpleName(),
                    "sample",
                    desk.getItem(BlacksmithDesignDeskBlockEntity.SAMPLE_SLOT),
                    "paper",
                    desk.getItem(BlacksmithDesignDeskBlockEntity.PAPER_SLOT),
                    "blueprintInput",
                    desk.getItem(BlacksmithDesignDeskBlockEntity.BLUEPRINT_INPUT_SLOT),
                    "blueprintOutput",
                    desk.getItem(BlacksmithDesignDeskBlockEntity.BLUEPRINT_OUTPUT_SLOT)
            );
        }
        // AIR is passed as the new state so the helper counts the master as changed even when only
        // the second half was broken and the master still stands.
        Containers.dropContentsOnDestroy(masterState, Blocks.AIR.defaultBlockState(), level, masterPos);
        level.removeBlockEntity(masterPos);
    }

    public static void removePartnerIfPresent(Level level, BlockPos pos, BlockState state) {
        BlockPos partnerPos = partnerPos(pos, state);
        if (isPartner(state, level.getBlockState(partnerPos))) {
            // Clearing the partner fires its own onRemove. By then this cell holds a different
            // block, so it is not a matching partner and the chain stops after one step. The
            // drop-suppression flag keeps this removal from yielding loot of its own.
            level.removeBlockEntity(partnerPos);
            level.setBlock(
                    partnerPos,
                    Blocks.AIR.defaultBlockState(),
                    Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS
            );
        }
    }
}
