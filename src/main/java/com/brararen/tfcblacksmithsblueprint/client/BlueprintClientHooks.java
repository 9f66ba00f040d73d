/*
 * Client-side listener that opens the blueprint view when a blueprint item holding blueprint data
 * is right-clicked. openBlueprint is also a public entry point that ignores null data and logs
 * instead of throwing when the screen cannot be opened.
 */
package com.brararen.tfcblacksmithsblueprint.client;

import com.brararen.tfcblacksmithsblueprint.TFCBlacksmithsBlueprint;
import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.item.BlueprintItem;
import com.brararen.tfcblacksmithsblueprint.registry.ModDataComponents;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "tfcblacksmithsblueprint", value = Dist.CLIENT)
public final class BlueprintClientHooks {
    private BlueprintClientHooks() {
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // The event fires on both sides, and only the client can open a screen.
        if (!event.getLevel().isClientSide()) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof BlueprintItem)) {
            return;
        }

        // A blueprint stack without the data component does nothing.
        BlueprintData data = stack.get(ModDataComponents.BLUEPRINT.get());
        if (data == null) {
            return;
        }

        openBlueprint(data);
    }

    public static void openBlueprint(BlueprintData data) {
        if (data == null) {
            return;
        }

        // A RuntimeException from building or showing the screen is logged at debug level and
        // swallowed, so it does not propagate into the event handler.
        try {
            Minecraft.getInstance().setScreen(new BlueprintViewScreen(data));
        } catch (RuntimeException exception) {
            TFCBlacksmithsBlueprint.LOGGER.debug("Unable to open Blueprint view", exception);
        }
    }
}
