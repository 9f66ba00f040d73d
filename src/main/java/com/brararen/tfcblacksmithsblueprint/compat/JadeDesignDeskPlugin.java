/*
 * Hooks Jade's ray-trace callback so that looking at a non-master block of a multi-block design
 * desk is reported as the master desk. Jade then shows the master's block state and block entity.
 */
package com.brararen.tfcblacksmithsblueprint.compat;

import com.brararen.tfcblacksmithsblueprint.block.BlacksmithDesignDeskBlock;
import com.brararen.tfcblacksmithsblueprint.block.DesignDeskStructure;
import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;

import net.minecraft.core.BlockPos;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/** Redirects Jade picking for the hitbox-only slave blocks to the master desk. */
@WailaPlugin("tfcblacksmithsblueprint")
public final class JadeDesignDeskPlugin implements IWailaPlugin {
    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Replace an accessor that targets a slave block with one that targets the master desk.
        registration.addRayTraceCallback((hit, accessor, original) ->
                redirectToMaster(accessor, registration.blockAccessor()));
    }

    /**
     * Returns the accessor unchanged unless it targets a design-desk block whose master is
     * elsewhere and holds a BlacksmithDesignDeskBlockEntity. In that case it builds a new accessor
     * from the original, with the hit moved to the master and the master's state and entity.
     */
    public static Accessor<?> redirectToMaster(Accessor<?> accessor, BlockAccessor.Builder builder) {
        if (accessor instanceof BlockAccessor block
                && block.getBlock() instanceof BlacksmithDesignDeskBlock) {
            BlockPos master = DesignDeskStructure.masterPos(block.getBlockState(), block.getPosition());
            // Comparing with the hit position skips the master itself, which already carries the
            // right accessor; a missing or different block entity at the master also falls back to
            // the original.
            if (!master.equals(block.getPosition())
                    && block.getLevel().getBlockEntity(master) instanceof BlacksmithDesignDeskBlockEntity desk) {
                return builder.from(block)
                        .hit(block.getHitResult().withPosition(master))
                        .blockState(desk.getBlockState())
                        .blockEntity(desk)
                        .requireVerification()
                        .build();
            }
            return accessor;
        }
        return accessor;
    }
}
