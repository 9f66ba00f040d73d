// Stand-in for Minecraft's BlockState: a block with one value per property.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    /**
     * Unlike the game, where cave air and void air also count as air, only the AIR block does
     * here.
     */
    public boolean isAir() {
        return owner == Blocks.AIR;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Value " + value + " is not allowed for " + property);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(owner, changed);
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    /**
     * The context is ignored here; the game also refuses replacement when the held item is this
     * block's own item.
     */
    public boolean canBeReplaced(BlockPlaceContext context) {
        return owner.properties.replaceable;
    }

    public boolean canSurvive(Level level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        owner.onRemove(this, level, pos, newState, movedByPiston);
    }

    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    /** Asks each neighbour to update its shape against this state, destroying those that turn to air. */
    public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) {
        // Neighbours are visited in Direction.values() order, whereas the game uses its fixed
        // shape-update order of west, east, north, south, down, up.
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = level.getBlockState(neighborPos);
            BlockState updated = neighbor.updateShape(direction.getOpposite(), this, level, neighborPos, pos);
            Block.updateOrDestroy(neighbor, updated, level, neighborPos, flags);
        }
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return owner.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public List<ItemStack> getDrops(LootParams.Builder params) {
        return owner.getDrops(this, params);
    }

    @Override
    public boolean equals(Object other) {
        // States are compared by block and values because setValue makes new objects; the game
        // compares states by identity.
        return other instanceof BlockState state && state.owner == owner && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(owner) + values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("Block{" + BuiltInRegistries.BLOCK.getKey(owner) + "}");
        if (!values.isEmpty()) {
            StringBuilder properties = new StringBuilder();
            values.forEach((property, value) -> properties.append(properties.length() == 0 ? "" : ",")
                .append(property.getName()).append('=').append(property.getName(value)));
            text.append('[').append(properties).append(']');
        }
        return text.toString();
    }
}
