/*
 * Overwrites the trip hammer's server tick so that each powered strike on an anvil first asks
 * BlueprintTripHammerLogic to do the work. Every tick lowers the cooldown and, in most branches,
 * records the current rotation angle. A strike fires only when the cooldown has run out, slot 0
 * holds an item, and the angle has crossed 180 degrees since the last tick. triggerWork checks the
 * spin direction and the anvil, then applies either the blueprint work or a light hit. It then
 * damages the held item and sets a new cooldown from the rotation speed.
 */
package com.brararen.tfcblacksmithsblueprint.mixin;

import com.brararen.tfcblacksmithsblueprint.forge.BlueprintTripHammerLogic;

import java.util.Optional;

import net.dries007.tfc.client.TFCSounds;
import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.blockentities.rotation.TripHammerBlockEntity;
import net.dries007.tfc.common.blocks.TripHammerBlock;
import net.dries007.tfc.common.blocks.devices.AnvilBlock;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.util.Helpers;
import net.dries007.tfc.util.rotation.Rotation;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Replaces the trip hammer's server tick so anvil strikes can be handled by blueprint logic.
 */
@Mixin(TripHammerBlockEntity.class)
public abstract class BlueprintTripHammerMixin {
    @Shadow(remap = false) private int cooldownTicks;
    @Shadow(remap = false) private float lastAngle;

    @Shadow(remap = false) public abstract Rotation getRotation();
    @Shadow(remap = false) public abstract float getRealRotationDegrees(Rotation rotation, float partialTicks);

    /**
     * @reason Insert blueprint detection into TFC's powered trip-hammer anvil strike.
     */
    @Overwrite(remap = false)
    public static void serverTick(Level level, BlockPos pos, BlockState state, TripHammerBlockEntity hammer) {
        // The mixin is merged into TripHammerBlockEntity, so this double cast reaches the shadowed
        // private fields.
        BlueprintTripHammerMixin self = (BlueprintTripHammerMixin) (Object) hammer;
        self.cooldownTicks--;
        Rotation rotation = hammer.getRotation();
        if (rotation == null) {
            // Negative infinity makes the next tick's lower bound fail the lower > 0 check, so no
            // strike fires right after rotation resumes.
            self.lastAngle = Float.NEGATIVE_INFINITY;
            return;
        }

        float angle = hammer.getRealRotationDegrees(rotation, 1);
        ItemStack stack = hammer.getInventory().getStackInSlot(0);
        if (self.cooldownTicks <= 0 && !stack.isEmpty()) {
            float previous = self.lastAngle;
            self.lastAngle = angle;
            float lower = Math.min(angle, previous);
            float upper = Math.max(angle, previous);
            // Strike when the rotation crosses 180 degrees since the last tick.
            if (angle > 90 && angle < 270 && lower > 0 && lower < 180 && upper > 180) {
                triggerWork(level, pos, state, hammer, rotation, stack);
                self.lastAngle = angle;
                hammer.checkForLastTickSync();
            }
        } else {
            self.lastAngle = angle;
        }
    }

    private static void triggerWork(Level level, BlockPos pos, BlockState state, TripHammerBlockEntity hammer, Rotation rotation, ItemStack stack) {
        // The hammer must turn clockwise relative to its facing, or the block is destroyed with
        // its drops.
        if (rotation.positiveDirection() != state.getValue(TripHammerBlock.FACING).getClockWise()) {
            level.destroyBlock(pos, true);
            return;
        }
        BlockPos anvilPos = pos.relative(state.getValue(TripHammerBlock.FACING));
        // Both the block entity and the block must be an anvil, otherwise the strike does nothing
        // and no cooldown is set.
        if (!(level.getBlockEntity(anvilPos) instanceof AnvilBlockEntity anvil) || !(level.getBlockState(anvilPos).getBlock() instanceof AnvilBlock)) return;

        level.playSound(null, pos, TFCSounds.ANVIL_HIT.get(), SoundSource.BLOCKS, 0.4f, 0.2f);
        // Fall back to a light hit with 12 work when the blueprint logic does not handle the strike.
        Optional<Boolean> delegated = BlueprintTripHammerLogic.tryWork(level, pos, anvil);
        boolean worked = delegated.orElseGet(() -> anvil.workRemotely(ForgeStep.HIT_LIGHT, 12, true));
        if (worked) {
            Helpers.damageItem(stack, level);
            hammer.markForSync();
            anvil.markForSync();
        }
        if (stack.isEmpty()) level.playSound(null, pos, SoundEvents.ITEM_BREAK, SoundSource.BLOCKS);
        // The cooldown is 5.0265484 divided by the rotation speed, rounded up, so a speed of 1
        // gives 6 ticks. It is set even when no work was done.
        selfCooldown(hammer, Mth.ceil(5.0265484F / rotation.positiveSpeed()));
    }

    private static void selfCooldown(TripHammerBlockEntity hammer, int ticks) {
        ((BlueprintTripHammerMixin) (Object) hammer).cooldownTicks = ticks;
    }
}
