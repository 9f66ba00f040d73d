// Stand-in for TFC's forging data component: the chosen recipe, target, work, hits and last three steps of one item.
package net.dries007.tfc.common.component.forge;

import java.util.List;

import javax.annotation.Nullable;

import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public record ForgingComponent(@Nullable RecipeHolder<AnvilRecipe> recipe, int target, int work, int totalWorked, List<ForgeStep> steps) {
    public static final ForgingComponent EMPTY = new ForgingComponent(null, 0, 0, 0, List.of());

    public ForgingComponent {
        steps = List.copyOf(steps);
    }
}
