// Stand-in for Fast Trip Hammer's TripHammerContext: one hammer blow on an anvil.
package com.brararen.tfcfasttriphammer.api;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record TripHammerContext(Level level, BlockPos hammerPos, AnvilBlockEntity anvil) {
}
