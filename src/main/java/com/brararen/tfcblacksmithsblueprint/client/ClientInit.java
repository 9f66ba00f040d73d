/*
 * Registers, on the client's mod event bus, the screens opened for the desk menu and the recipe
 * selection menu, binding each registered menu type to a factory for its screen.
 */
package com.brararen.tfcblacksmithsblueprint.client;

import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "tfcblacksmithsblueprint", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientInit {
    /**
     * Holds only static event handlers, so no instance is needed.
     */
    private ClientInit() {
    }

    @SubscribeEvent
    public static void register(RegisterMenuScreensEvent event) {
        event.register(ModRegistry.DESK_MENU.get(), (menu, inventory, title) -> new BlacksmithDesignDeskScreen(menu, inventory, title));
        event.register(ModRegistry.RECIPE_MENU.get(), (menu, inventory, title) -> new RecipeSelectionScreen(menu, inventory, title));
    }
}
