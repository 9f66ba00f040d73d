// Stand-in for TFC's ForgingCapability: gives a stack's forging.
package net.dries007.tfc.common.component.forge;

import net.minecraft.world.item.ItemStack;

public final class ForgingCapability {
    private ForgingCapability() {
    }

    public static Forging get(ItemStack stack) {
        return new Forging(stack);
    }
}
