/*
 * Gives a single-stack item that carries blueprint data and describes it in its tooltip. The
 * tooltip looks up the stored recipe id through the world's recipe manager and accepts only anvil
 * recipes. It then shows the recipe's result name, the stored step count and target, and, in
 * advanced tooltips, the raw recipe id.
 */
package com.brararen.tfcblacksmithsblueprint.item;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.registry.ModDataComponents;

import java.util.List;

import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class BlueprintItem extends Item {
    public BlueprintItem(Properties properties) {
        // The builder is forced to a stack size of one whatever the caller passed, so each
        // blueprint's data stays on its own stack.
        super(properties.stacksTo(1));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        BlueprintData data = stack.get(ModDataComponents.BLUEPRINT.get());
        // Stacks without the blueprint component get no extra tooltip lines.
        if (data == null) return;
        ItemStack result = ItemStack.EMPTY;
        var level = context.level();
        // Without a level no lookup is possible, so the result stays empty and the invalid-recipe
        // line is shown.
        if (level != null) {
            // An id that is missing or that names a non-anvil recipe both fall through to EMPTY.
            result = level.getRecipeManager().byKey(data.recipeId())
                    .filter(holder -> holder.value() instanceof AnvilRecipe)
                    .map(holder -> ((AnvilRecipe) holder.value()).getResultItem(level.registryAccess()))
                    .orElse(ItemStack.EMPTY);
        }
        tooltip.add(result.isEmpty() ? Component.translatable("gui.tfcblacksmithsblueprint.invalid_recipe") : result.getHoverName());
        tooltip.add(Component.translatable("gui.tfcblacksmithsblueprint.step_count", data.steps().size()));
        tooltip.add(Component.translatable("gui.tfcblacksmithsblueprint.target", data.target()));
        if (flag.isAdvanced()) tooltip.add(Component.literal(data.recipeId().toString()));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Returns success with the unchanged stack on both sides and does nothing else when used.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
