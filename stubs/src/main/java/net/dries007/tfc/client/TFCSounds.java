// Stand-in for TFC's TFCSounds: the anvil hit sound.
package net.dries007.tfc.client;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class TFCSounds {
    private static final SoundEvent ANVIL_HIT_SOUND = new SoundEvent(ResourceLocation.fromNamespaceAndPath("tfc", "block.anvil.hit"));

    public static final Supplier<SoundEvent> ANVIL_HIT = () -> ANVIL_HIT_SOUND;

    private TFCSounds() {
    }
}
