// Stand-in for Minecraft's ClientLevel: a client copy of a server level, sharing its recipes.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) {
        super(true, server.getRecipeManager());
        server.link(this);
        // Joining copies the blocks and then each block entity's update, as chunk data does.
        server.blockStates().forEach((pos, state) -> setBlock(pos, state, Block.UPDATE_KNOWN_SHAPE));
        server.blockStates().forEach((pos, state) -> server.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS));
    }
}
