// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ITEM_BREAK = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.item.break"));

    private SoundEvents() {
    }
}
