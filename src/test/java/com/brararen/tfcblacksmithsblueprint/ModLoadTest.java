/*
 * Builds a test world only to trigger the mod's load. It then checks that the common config was
 * registered, that each registry entry is reachable by its id, and that the creative tab lists the
 * desk before the blueprint. It also checks that the mod registered with both the Forge Memory
 * resolver and the trip hammer automation registry at priority 1000.
 */
package com.brararen.tfcblacksmithsblueprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcblacksmithsblueprint.config.BlueprintConfig;
import com.brararen.tfcblacksmithsblueprint.registry.ModDataComponents;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;
import com.brararen.tfcfasttriphammer.api.TripHammerAutomationRegistry;
import com.brararen.tfcforgememory.api.ForgeMemoryResolver;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

/** J1: the loader constructs the mod and posts registration. */
class ModLoadTest {
    @Test
    void loadingRegistersEveryEntryAndBothIntegrations() {
        // Constructing the world loads the mod; the instance itself is not needed.
        new TestHost.World();
        assertSame(BlueprintConfig.SPEC, ModList.get().getModContainerById("tfcblacksmithsblueprint").orElseThrow()
            .getConfig(ModConfig.Type.COMMON));
        // The desk block, its item, its block entity type and its menu all share the id
        // blacksmith_design_desk.
        assertSame(ModRegistry.DESIGN_DESK.get(), BuiltInRegistries.BLOCK.get(id("blacksmith_design_desk")));
        assertSame(ModRegistry.DESIGN_DESK_ITEM.get(), BuiltInRegistries.ITEM.get(id("blacksmith_design_desk")));
        assertSame(ModRegistry.BLUEPRINT.get(), BuiltInRegistries.ITEM.get(id("blueprint")));
        assertSame(ModRegistry.DESK_BE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("blacksmith_design_desk")));
        assertSame(ModRegistry.DESK_MENU.get(), BuiltInRegistries.MENU.get(id("blacksmith_design_desk")));
        assertSame(ModRegistry.RECIPE_MENU.get(), BuiltInRegistries.MENU.get(id("recipe_selection")));
        assertSame(ModDataComponents.BLUEPRINT.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("blueprint")));
        assertEquals(List.of("Blacksmith's Design Desk", "Blueprint"), ModRegistry.TAB.get().getDisplayItems().stream()
            .map(ItemStack::getHoverName).map(name -> name.getString()).toList());
        assertTrue(ModList.get().isLoaded("tfcfasttriphammer"));

        // Reads index 0 of each registration list, where the mod's entry is expected to be.
        var provider = ForgeMemoryResolver.registrations().get(0);
        assertEquals("tfcblacksmithsblueprint", provider.id());
        assertEquals(1000, provider.priority());
        var controller = TripHammerAutomationRegistry.registrations().get(0);
        assertEquals("tfcblacksmithsblueprint", controller.id());
        assertEquals(1000, controller.priority());
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("tfcblacksmithsblueprint", path);
    }
}
