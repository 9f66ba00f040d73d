/*
 * Builds a desk with a blueprint in slot 2 and an anvil one block south of the master, then works
 * the plan's first step. Resolving the anvil's lookup must then return the blueprint's recipe,
 * target and plan. Each later check changes one thing and expects no entry.
 */
package com.brararen.tfcblacksmithsblueprint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brararen.tfcforgememory.api.ForgeMemoryLookupContext;
import com.brararen.tfcforgememory.api.ForgeMemoryResolver;
import com.brararen.tfcforgememory.data.ForgeMemoryEntry;

import java.util.List;
import java.util.Optional;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J18: Forge Memory's resolver asks the mod's provider about an anvil beside a desk. */
class ForgeMemoryTest {
    @Test
    void anAnvilMatchingTheDeskMemoryGetsAnEntryAndAnythingElseNone() {
        TestHost.World world = new TestHost.World();
        world.placeDesk();
        BlockPos anvilPos = TestHost.MASTER.relative(Direction.SOUTH);
        int target = TestHost.target(world, TestHost.ROD_RECIPE);
        List<ForgeStep> plan = TestHost.plan(target, TestHost.ROD_RULES);
        world.desk().setItem(2, TestHost.blueprint(TestHost.ROD_RECIPE, target, plan));
        AnvilBlockEntity anvil = world.anvil(anvilPos, new ItemStack(TestHost.INGOT));
        anvil.chooseRecipe(TestHost.ROD_RECIPE);
        anvil.workRemotely(plan.get(0), 0, false);
        ForgeMemoryLookupContext context = new ForgeMemoryLookupContext(world.level, anvilPos, TestHost.ROD_RECIPE, target);
        assertEquals(Optional.of(new ForgeMemoryEntry(TestHost.ROD_RECIPE, target, plan)), ForgeMemoryResolver.resolve(context));

        // A target one higher, or an anvil position one block east, must give no entry.
        assertEquals(Optional.empty(), ForgeMemoryResolver.resolve(new ForgeMemoryLookupContext(world.level, anvilPos, TestHost.ROD_RECIPE, target + 1)));
        assertEquals(Optional.empty(), ForgeMemoryResolver.resolve(new ForgeMemoryLookupContext(world.level, anvilPos.relative(Direction.EAST), TestHost.ROD_RECIPE, target)));
        // Any item in the anvil's secondary slot blocks the entry until the slot is cleared again.
        anvil.getInventory().setSecondary(new ItemStack(TestHost.INGOT));
        assertEquals(Optional.empty(), ForgeMemoryResolver.resolve(context));
        anvil.getInventory().setSecondary(ItemStack.EMPTY);
        // Picks whichever of DRAW or PUNCH differs from the plan's second step, so the anvil's
        // worked steps stray from the plan.
        anvil.workRemotely(plan.get(1) == ForgeStep.DRAW ? ForgeStep.PUNCH : ForgeStep.DRAW, 0, false);
        assertEquals(Optional.empty(), ForgeMemoryResolver.resolve(context));
        // The anvil gets a new ingot and recipe before the master is set to air; without the desk
        // there must be no entry.
        anvil.getInventory().setMain(new ItemStack(TestHost.INGOT));
        anvil.chooseRecipe(TestHost.ROD_RECIPE);
        world.level.setBlock(TestHost.MASTER, Blocks.AIR.defaultBlockState(), 3);
        assertEquals(Optional.empty(), ForgeMemoryResolver.resolve(context));
    }
}
