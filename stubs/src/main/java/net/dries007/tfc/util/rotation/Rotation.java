// Stand-in for TFC's Rotation: the turning that powers a trip hammer.
package net.dries007.tfc.util.rotation;

import net.minecraft.core.Direction;

public interface Rotation {
    Direction positiveDirection();

    float positiveSpeed();
}
