// Stand-in for TFC's TripHammerBlockEntity: the members the mod's mixin shadows, and a serverTick of the same signature.
package net.dries007.tfc.common.blockentities.rotation;

import javax.annotation.Nullable;

import net.dries007.tfc.util.rotation.Rotation;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class TripHammerBlockEntity extends BlockEntity {
    public static final BlockEntityType<TripHammerBlockEntity> TYPE = BlockEntityType.Builder.of(TripHammerBlockEntity::new).build(null);

    private final ItemStackHandler inventory = new ItemStackHandler(1);
    private int cooldownTicks;
    private float lastAngle;

    public TripHammerBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    /**
     * The game's tick, which the mod's mixin replaces there. The stand-in has no rotation network
     * to drive a strike, so it only counts the cooldown down.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, TripHammerBlockEntity hammer) {
        hammer.cooldownTicks--;
    }

    /** The stand-in has no rotation network, so no hammer turns. */
    @Nullable
    public Rotation getRotation() {
        return null;
    }

    public float getRealRotationDegrees(Rotation rotation, float partialTicks) {
        return lastAngle;
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public void checkForLastTickSync() {
    }

    public void markForSync() {
        setChanged();
    }
}
