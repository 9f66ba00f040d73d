// Stand-in for Jade's client registration: keeps the plugins' ray-trace callbacks and runs them for an accessor.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.HitResult;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.callback.JadeRayTraceCallback;

public final class WailaClientRegistration implements IWailaClientRegistration {
    public static final WailaClientRegistration INSTANCE = new WailaClientRegistration();
    private final List<JadeRayTraceCallback> rayTraceCallbacks = new ArrayList<>();

    @Override
    public void addRayTraceCallback(JadeRayTraceCallback callback) {
        rayTraceCallbacks.add(callback);
    }

    @Override
    public BlockAccessor.Builder blockAccessor() {
        return new BlockAccessor.Builder();
    }

    /** Hands the accessor through every callback in turn, as Jade does before showing it. */
    public Accessor<?> rayTrace(HitResult hit, Accessor<?> accessor) {
        Accessor<?> current = accessor;
        for (JadeRayTraceCallback callback : rayTraceCallbacks) current = callback.onRayTrace(hit, current, accessor);
        return current;
    }
}
