/*
 * Defines a desk that fills two cells: a MASTER half that owns the block entity and a SECOND half
 * one step to its side, both with the same FACING. Interaction, removal, drops and shape updates
 * resolve the master cell through DesignDeskStructure, so clicking or breaking either half acts on
 * the whole desk. Breaking one half drops the shared inventory once and clears the other half. A
 * creative break sets a flag on the master entity, and getDrops returns nothing while that flag is
 * set.
 */
package com.brararen.tfcblacksmithsblueprint.block;

import com.mojang.serialization.MapCodec;
import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

public class BlacksmithDesignDeskBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * The default state is MASTER, so placement always produces the master half.
     */
    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);

    public BlacksmithDesignDeskBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, Part.MASTER));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(BlacksmithDesignDeskBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The desk faces back toward the placer, and this state is returned only when both cells
        // fit. For example, a player looking north gives FACING south, and the second cell lies
        // west of the clicked position, because the side axis is FACING turned clockwise.
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        return DesignDeskStructure.canPlacePair(context, state) ? state : null;
    }

    public static BlockPos masterPos(Level level, BlockPos pos) {
        return DesignDeskStructure.masterPos(level, pos);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the master half gets a block entity, so each desk has one inventory and one menu.
        return state.getValue(PART) == Part.MASTER ? new BlacksmithDesignDeskBlockEntity(pos, state) : null;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Either half can be clicked because the position is resolved to the master first. The
        // menu opens only on the server and only while the pair is intact. The result is success
        // on the client and consume on the server, whether or not a menu opened.
        BlockPos masterPos = masterPos(level, pos);
        if (!level.isClientSide
                && DesignDeskStructure.isValidPair(level, masterPos)
                && level.getBlockEntity(masterPos) instanceof BlacksmithDesignDeskBlockEntity desk) {
            player.openMenu(desk);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide
                && player.isCreative()
                && level.getBlockEntity(masterPos(level, pos)) instanceof BlacksmithDesignDeskBlockEntity desk) {
            // Sets the flag on the master entity that the getDrops check below reads.
            desk.suppressPairBlockDrop();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the block itself changes, not when the desk only changes state. Contents
        // are dropped before the partner is cleared because removing a master partner also removes
        // its block entity, which would lose the inventory.
        if (!oldState.is(newState.getBlock())) {
            DesignDeskStructure.dropContentsOnce(level, pos, oldState);
            DesignDeskStructure.removePartnerIfPresent(level, pos, oldState);
        }
        super.onRemove(oldState, level, pos, newState, isMoving);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        if (builder.getOptionalParameter(LootContextParams.THIS_ENTITY) instanceof Player player && player.isCreative()) {
            return List.of();
        }
        // The master is resolved from the given state rather than from the level, since the broken
        // cell may no longer hold the desk.
        BlockPos pos = BlockPos.containing(builder.getParameter(LootContextParams.ORIGIN));
        BlockPos masterPos = DesignDeskStructure.masterPos(state, pos);
        if (builder.getLevel().getBlockEntity(masterPos) instanceof BlacksmithDesignDeskBlockEntity desk
                && desk.isPairBlockDropSuppressed()) {
            return List.of();
        }
        return super.getDrops(state, builder);
    }

    @Override
    public BlockState updateShape(
            BlockState state,
            Direction direction,
            BlockState neighborState,
            LevelAccessor level,
            BlockPos pos,
            BlockPos neighborPos
    ) {
        // If the neighbour at this half's partner position is no longer a matching desk half, this
        // half becomes air. Other neighbour changes get the default handling.
        if (neighborPos.equals(DesignDeskStructure.partnerPos(pos, state)) && !DesignDeskStructure.isPartner(state, neighborState)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    public enum Part implements StringRepresentable {
        MASTER,
        SECOND;

        @Override
        public String getSerializedName() {
            // Gives the lowercase blockstate values master and second.
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
