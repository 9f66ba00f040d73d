// Stand-in for Jade's Accessor: what Jade is looking at.
package snownee.jade.api;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public interface Accessor<T extends HitResult> {
    Level getLevel();

    T getHitResult();
}
