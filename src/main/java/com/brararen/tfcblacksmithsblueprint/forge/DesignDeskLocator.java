/*
 * Finds a design desk next to a block position by checking the four horizontal neighbours in a
 * fixed order. at resolves a desk block to its master position, requires a valid structure there,
 * and returns the master's block entity. shared also requires that the desk found next to the
 * first position touches the second position through a block with the same master.
 */
package com.brararen.tfcblacksmithsblueprint.forge;

import com.brararen.tfcblacksmithsblueprint.block.BlacksmithDesignDeskBlock;
import com.brararen.tfcblacksmithsblueprint.block.DesignDeskStructure;
import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class DesignDeskLocator
{
    /**
     * The fixed order makes the first match predictable when several desks surround a position.
     * Vertical neighbours are never checked.
     */
    private static final Direction[] ORDER = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    public record DeskRef(BlockPos masterPos, BlacksmithDesignDeskBlockEntity desk)
    {
    }

    public static Optional<DeskRef> adjacent(Level level, BlockPos anchor)
    {
        if (level == null || anchor == null) return Optional.empty();
        for (Direction dir : ORDER)
        {
            final Optional<DeskRef> found = at(level, anchor.relative(dir));
            if (found.isPresent()) return found;
        }
        return Optional.empty();
    }

    /**
     * Only desks next to first are candidates; second needs only to touch some block resolving to
     * the same master.
     */
    public static Optional<DeskRef> shared(Level level, BlockPos first, BlockPos second)
    {
        if (level == null || first == null || second == null) return Optional.empty();
        for (Direction dir : ORDER)
        {
            final BlockPos pos = first.relative(dir);
            final Optional<DeskRef> desk = at(level, pos);
            if (desk.isPresent() && touches(level, desk.get().masterPos(), second)) return desk;
        }
        return Optional.empty();
    }

    private static Optional<DeskRef> at(Level level, BlockPos pos)
    {
        if (!(level.getBlockState(pos).getBlock() instanceof BlacksmithDesignDeskBlock))
        {
            return Optional.empty();
        }
        // Any desk block resolves to its master, so the returned ref is the same whichever desk
        // block was found.
        final BlockPos master = DesignDeskStructure.masterPos(level, pos);
        if (!DesignDeskStructure.isValidPair(level, master)) return Optional.empty();
        return level.getBlockEntity(master) instanceof BlacksmithDesignDeskBlockEntity desk
            ? Optional.of(new DeskRef(master, desk))
            : Optional.empty();
    }

    /**
     * Compares master positions, so any block of the desk counts as touching the anchor.
     */
    private static boolean touches(Level level, BlockPos master, BlockPos anchor)
    {
        for (Direction dir : ORDER)
        {
            final BlockPos pos = anchor.relative(dir);
            if ((level.getBlockState(pos).getBlock() instanceof BlacksmithDesignDeskBlock)
                && BlacksmithDesignDeskBlock.masterPos(level, pos).equals(master))
            {
                return true;
            }
        }
        return false;
    }

    private DesignDeskLocator()
    {
    }
}
