// Stand-in for TFC's ForgingBonusComponent: a finished item's forging bonus.
package net.dries007.tfc.common.component.forge;

import net.dries007.tfc.common.component.TFCComponents;
import net.minecraft.world.item.ItemStack;

public final class ForgingBonusComponent {
    private ForgingBonusComponent() {
    }

    public static void set(ItemStack stack, ForgingBonus bonus) {
        stack.set(TFCComponents.FORGING_BONUS.get(), bonus);
    }

    public static ForgingBonus get(ItemStack stack) {
        return stack.getOrDefault(TFCComponents.FORGING_BONUS.get(), ForgingBonus.NONE);
    }
}
