// Stand-in for TFC's Helpers: the helper the mod's mixin calls.
package net.dries007.tfc.util;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Helpers {
    private Helpers() {
    }

    /** The stand-in keeps no item durability, so a use wears nothing. */
    public static void damageItem(ItemStack stack, Level level) {
    }
}
