/*
 * Declares the mod's deferred registries and their entries: the design desk block and its item,
 * the blueprint item, the desk block entity type, two menu types and a creative tab. Each register
 * holds supplier lambdas, so the objects are built later when the registry events fire. Entries
 * that refer to other entries call get() inside those lambdas, never at class load. register must
 * be called with the mod event bus so that all five registers receive those events.
 */
package com.brararen.tfcblacksmithsblueprint.registry;

import com.brararen.tfcblacksmithsblueprint.block.BlacksmithDesignDeskBlock;
import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;
import com.brararen.tfcblacksmithsblueprint.item.BlueprintItem;
import com.brararen.tfcblacksmithsblueprint.item.DesignDeskItem;
import com.brararen.tfcblacksmithsblueprint.menu.BlacksmithDesignDeskMenu;
import com.brararen.tfcblacksmithsblueprint.menu.RecipeSelectionMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central DeferredRegister holders for in-world blocks, player items, the desk's block entity,
 * its menus, and creative-mode grouping.
 */
public final class ModRegistry {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("tfcblacksmithsblueprint");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tfcblacksmithsblueprint");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "tfcblacksmithsblueprint");
    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(Registries.MENU, "tfcblacksmithsblueprint");
    public static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "tfcblacksmithsblueprint");

    /**
     * noOcclusion keeps neighbouring faces rendering next to the desk, and strength 2.5 sets both
     * hardness and blast resistance.
     */
    public static final DeferredBlock<BlacksmithDesignDeskBlock> DESIGN_DESK = BLOCKS.register("blacksmith_design_desk",
        () -> new BlacksmithDesignDeskBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOD).sound(SoundType.WOOD).noOcclusion().strength(2.5F)));
    /**
     * DESIGN_DESK.get() runs only when items are built, after blocks are registered. The
     * DesignDeskItem instance is held under the BlockItem type.
     */
    public static final DeferredItem<BlockItem> DESIGN_DESK_ITEM = ITEMS.register("blacksmith_design_desk",
        () -> new DesignDeskItem(DESIGN_DESK.get(), new Item.Properties()));
    public static final DeferredItem<BlueprintItem> BLUEPRINT = ITEMS.<BlueprintItem>register("blueprint",
        () -> new BlueprintItem(new Item.Properties()));

    /**
     * The block entity type is valid only on the desk block. build(null) supplies no data fixer
     * type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BlacksmithDesignDeskBlockEntity>> DESK_BE =
        BLOCK_ENTITIES.register("blacksmith_design_desk", () -> BlockEntityType.Builder
            .of(BlacksmithDesignDeskBlockEntity::new, DESIGN_DESK.get()).build(null));
    /** Menu of the design desk, built on the client from the opening packet data. */
    public static final DeferredHolder<MenuType<?>, MenuType<BlacksmithDesignDeskMenu>> DESK_MENU =
        MENUS.register("blacksmith_design_desk",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new BlacksmithDesignDeskMenu(id, inventory, data)));
    /** Recipe selection menu; the client reads the desk position and recipe list from the opening packet. */
    public static final DeferredHolder<MenuType<?>, MenuType<RecipeSelectionMenu>> RECIPE_MENU =
        MENUS.register("recipe_selection",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new RecipeSelectionMenu(id, inventory, data)));

    /**
     * The tab uses a fresh blueprint stack as its icon and lists the desk item first, then the
     * blueprint.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("main",
        () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.tfcblacksmithsblueprint"))
            .icon(() -> new ItemStack(BLUEPRINT.get()))
            .displayItems((params, output) -> {
                output.accept(DESIGN_DESK_ITEM.get());
                output.accept(BLUEPRINT.get());
            }).build());

    private ModRegistry() { }

    /**
     * Each of the five registers above must be attached here, or its entries are never created in
     * the game.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        TABS.register(bus);
    }
}
