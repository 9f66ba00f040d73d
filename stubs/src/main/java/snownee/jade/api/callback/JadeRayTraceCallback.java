// Stand-in for Jade's JadeRayTraceCallback: may replace the accessor Jade is about to show.
package snownee.jade.api.callback;

import javax.annotation.Nullable;

import net.minecraft.world.phys.HitResult;

import snownee.jade.api.Accessor;

@FunctionalInterface
public interface JadeRayTraceCallback {
    @Nullable
    Accessor<?> onRayTrace(HitResult hitResult, @Nullable Accessor<?> accessor, @Nullable Accessor<?> originalAccessor);
}
