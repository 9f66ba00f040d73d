// Stand-in for TFC's Forging: a view of one stack's forging that writes each change back to that stack alone.
package net.dries007.tfc.common.component.forge;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.dries007.tfc.common.component.TFCComponents;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class Forging {
    private final ItemStack stack;

    Forging(ItemStack stack) {
        this.stack = stack;
    }

    private ForgingComponent data() {
        return stack.getOrDefault(TFCComponents.FORGING.get(), ForgingComponent.EMPTY);
    }

    @Nullable
    public AnvilRecipe getRecipe() {
        RecipeHolder<AnvilRecipe> recipe = data().recipe();
        return recipe == null ? null : recipe.value();
    }

    public int target() {
        return data().target();
    }

    public int work() {
        return data().work();
    }

    public int totalWorked() {
        return data().totalWorked();
    }

    /** At most the last three steps, oldest first. */
    public List<ForgeStep> lastSteps() {
        return data().steps();
    }

    public boolean isWorked() {
        return totalWorked() > 0;
    }

    public void setRecipe(@Nullable RecipeHolder<AnvilRecipe> recipe, int target) {
        ForgingComponent data = data();
        stack.set(TFCComponents.FORGING.get(), new ForgingComponent(recipe, target, data.work(), data.totalWorked(), data.steps()));
    }

    public void addStep(ForgeStep step) {
        ForgingComponent data = data();
        List<ForgeStep> steps = new ArrayList<>(data.steps());
        steps.add(step);
        if (steps.size() > 3) steps.remove(0);
        stack.set(TFCComponents.FORGING.get(),
            new ForgingComponent(data.recipe(), data.target(), data.work() + step.step(), data.totalWorked() + 1, steps));
    }

    public boolean matches(ForgeRule rule) {
        return rule.matches(lastSteps());
    }

    public boolean matches(List<ForgeRule> rules) {
        return rules.stream().allMatch(rule -> rule != null && matches(rule));
    }
}
