/*
 * Places the desk block through DesignDeskStructure.placePair instead of the default single-block
 * placement, and that call's boolean becomes the placement result.
 */
package com.brararen.tfcblacksmithsblueprint.item;

import com.brararen.tfcblacksmithsblueprint.block.DesignDeskStructure;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class DesignDeskItem extends BlockItem {
    public DesignDeskItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        return DesignDeskStructure.placePair(context, state);
    }
}
