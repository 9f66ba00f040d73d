// Stand-in for Jade's BlockAccessor: a looked-at block with its state and block entity, built by its Builder.
package snownee.jade.api;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Jade declares BlockAccessor as an interface whose accessors also expose the player, the server
 * data and whether a server is connected. This stub is a final class that holds only the level,
 * the hit, the state, the block entity and a verification flag, and its Builder sets no other
 * values.
 */
public final class BlockAccessor implements Accessor<BlockHitResult> {
    private final Level level;
    private final BlockHitResult hit;
    private final BlockState blockState;
    @Nullable private final BlockEntity blockEntity;
    private final boolean verify;

    private BlockAccessor(Builder builder) {
        this.level = builder.level;
        this.hit = builder.hit;
        this.blockState = builder.blockState;
        this.blockEntity = builder.blockEntity;
        this.verify = builder.verify;
    }

    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public BlockHitResult getHitResult() {
        return hit;
    }

    public BlockPos getPosition() {
        return hit.getBlockPos();
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public Block getBlock() {
        return blockState.getBlock();
    }

    @Nullable
    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    /** Whether Jade must check the accessor against the server before showing it. */
    public boolean verifyData() {
        return verify;
    }

    public static final class Builder {
        private Level level;
        private BlockHitResult hit;
        private BlockState blockState;
        private BlockEntity blockEntity;
        private boolean verify;

        public Builder level(Level level) {
            this.level = level;
            return this;
        }

        public Builder hit(BlockHitResult hit) {
            this.hit = hit;
            return this;
        }

        public Builder blockState(BlockState blockState) {
            this.blockState = blockState;
            return this;
        }

        public Builder blockEntity(@Nullable BlockEntity blockEntity) {
            this.blockEntity = blockEntity;
            return this;
        }

        public Builder from(BlockAccessor accessor) {
            this.level = accessor.level;
            this.hit = accessor.hit;
            this.blockState = accessor.blockState;
            this.blockEntity = accessor.blockEntity;
            this.verify = accessor.verify;
            return this;
        }

        public Builder requireVerification() {
            this.verify = true;
            return this;
        }

        public BlockAccessor build() {
            return new BlockAccessor(this);
        }
    }
}
