// Stand-in for Minecraft's ServerLevel: a level with a seed that mirrors its blocks and block entity updates to a linked client level.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final long seed;
    @Nullable private ClientLevel client;

    public ServerLevel(long seed) {
        super(false, new RecipeManager());
        this.seed = seed;
    }

    public long getSeed() {
        return seed;
    }

    @Nullable
    public ClientLevel getClient() {
        return client;
    }

    public void link(ClientLevel client) {
        this.client = client;
    }

    @Override
    protected void onBlockChanged(BlockPos pos, BlockState state) {
        if (client != null) client.setBlock(pos, state, Block.UPDATE_KNOWN_SHAPE);
    }

    /** The host's network: the block entity's update packet is loaded into the client's copy. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        if (client == null || blockEntity == null) return;
        var packet = blockEntity.getUpdatePacket();
        BlockEntity copy = client.getBlockEntity(pos);
        if (packet != null && copy != null) copy.loadWithComponents(packet.getTag(), client.registryAccess());
    }
}
