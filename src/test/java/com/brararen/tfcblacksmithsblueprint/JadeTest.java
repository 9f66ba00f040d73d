/*
 * Builds Jade block accessors on the client level and runs them through the registered ray-trace
 * callback. The second half must come back as an accessor for the master, carrying the master's
 * position, state and block entity. The master and the ground must come back as the very accessor
 * passed in.
 */
package com.brararen.tfcblacksmithsblueprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

import snownee.jade.api.BlockAccessor;
import snownee.jade.impl.WailaClientRegistration;

/** J19: Jade's ray-trace callback points the second half at the master desk. */
class JadeTest {
    @Test
    void lookingAtTheSecondHalfShowsTheMasterAndAnythingElseStaysAsItIs() {
        TestHost.World world = new TestHost.World();
        world.placeDesk();
        Level client = world.client.level();

        BlockAccessor shown = assertInstanceOf(BlockAccessor.class, rayTrace(client, TestHost.SECOND));
        assertEquals(TestHost.MASTER, shown.getPosition());
        assertSame(client.getBlockState(TestHost.MASTER), shown.getBlockState());
        assertSame(client.getBlockEntity(TestHost.MASTER), shown.getBlockEntity());
        // The substituted accessor must still pass Jade's data check.
        assertTrue(shown.verifyData());

        // For these positions the callback must return the same object, not an equal copy.
        for (BlockPos other : new BlockPos[] {TestHost.MASTER, TestHost.GROUND}) {
            BlockAccessor accessor = accessor(client, other);
            assertSame(accessor, WailaClientRegistration.INSTANCE.rayTrace(accessor.getHitResult(), accessor));
        }
    }

    private static Object rayTrace(Level level, BlockPos pos) {
        BlockAccessor accessor = accessor(level, pos);
        return WailaClientRegistration.INSTANCE.rayTrace(accessor.getHitResult(), accessor);
    }

    /**
     * The accessor carries a hit on the top face of pos plus the state and block entity found
     * there.
     */
    private static BlockAccessor accessor(Level level, BlockPos pos) {
        return WailaClientRegistration.INSTANCE.blockAccessor().level(level).hit(TestHost.hit(pos, Direction.UP))
            .blockState(level.getBlockState(pos)).blockEntity(level.getBlockEntity(pos)).build();
    }
}
