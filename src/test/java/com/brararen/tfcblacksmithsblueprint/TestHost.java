package com.brararen.tfcblacksmithsblueprint;

import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;
import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.registry.ModDataComponents;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import java.util.List;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.blocks.devices.AnvilBlock;
import net.dries007.tfc.common.component.forge.ForgeRule;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** The tests' side of the stand-in host: loads the mod once, adds TFC content, and builds linked worlds. */
final class TestHost {
    static final long SEED = 20261217L;
    static final BlockPos GROUND = new BlockPos(0, 63, 0);
    /** Placed by a player looking north, the desk faces south and its second half lies west. */
    static final BlockPos MASTER = new BlockPos(0, 64, 0);
    static final BlockPos SECOND = new BlockPos(-1, 64, 0);
    static final Item INGOT = item("wrought_iron_ingot");
    static final Item DOUBLE_INGOT = item("wrought_iron_double_ingot");
    static final Item ROD = item("wrought_iron_rod");
    static final Item SHEET = item("wrought_iron_sheet");
    static final ResourceLocation ROD_RECIPE = ResourceLocation.fromNamespaceAndPath("tfc", "anvil/wrought_iron_rod");
    static final ResourceLocation SHEET_RECIPE = ResourceLocation.fromNamespaceAndPath("tfc", "anvil/wrought_iron_sheet");
    /** A rod ends on any hit; a sheet needs a hit last and a bend second last. */
    static final List<ForgeRule> ROD_RULES = List.of(new ForgeRule(ForgeRule.Kind.HIT, ForgeRule.Order.LAST));
    static final List<ForgeRule> SHEET_RULES = List.of(new ForgeRule(ForgeRule.Kind.HIT, ForgeRule.Order.LAST),
        new ForgeRule(ForgeRule.Kind.BEND, ForgeRule.Order.SECOND_LAST));

    static {
        ModLoader.load("tfcblacksmithsblueprint", "com.brararen.tfcblacksmithsblueprint", Dist.CLIENT,
            "tfc", "jade", "tfcforgememory", "tfcfasttriphammer");
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("tfc", "anvil/wrought_iron"),
            new AnvilBlock(BlockBehaviour.Properties.of(), 3));
    }

    private TestHost() {
    }

    private static Item item(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("tfc", name), new Item(new Item.Properties()));
    }

    static AnvilBlock anvilBlock() {
        return (AnvilBlock) BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc", "anvil/wrought_iron"));
    }

    static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }

    /** The screen open on the client. */
    static <T> T screen(Class<T> type) {
        return type.cast(Minecraft.getInstance().screen);
    }

    static GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0.0F);
        return graphics;
    }

    /** Clicks the visible widget whose label or tooltip reads as given, as the player's mouse would. */
    static void press(String label) {
        var screen = Minecraft.getInstance().screen;
        AbstractWidget widget = screen.children().stream()
            .filter(child -> child.visible && (label.equals(child.getMessage().getString())
                || child.getTooltip() != null && label.equals(child.getTooltip().getMessage().getString())))
            .findFirst().orElseThrow(() -> new AssertionError("No widget " + label));
        screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
    }

    /** The target a recipe gets in the test world, as TFC computes it for an anvil from the seed. */
    static int target(World world, ResourceLocation recipe) {
        AnvilBlockEntity anvil = new AnvilBlockEntity(GROUND, anvilBlock().defaultBlockState());
        anvil.setLevel(world.level);
        return ((AnvilRecipe) world.level.getRecipeManager().byKey(recipe).orElseThrow().value()).computeTarget(anvil.getInventory());
    }

    /** The shortest plan from 0 work to exactly the target, within bounds, that ends with every rule met. */
    static List<ForgeStep> plan(int target, List<ForgeRule> rules) {
        List<ForgeStep> plan = ForgeRule.optimalPlan(target, rules);
        if (plan == null) throw new AssertionError("No plan reaches " + target);
        return plan;
    }

    static ItemStack blueprint(ResourceLocation recipe, int target, List<ForgeStep> steps) {
        ItemStack stack = new ItemStack(ModRegistry.BLUEPRINT.get());
        stack.set(ModDataComponents.BLUEPRINT.get(), new BlueprintData(recipe, target, steps));
        return stack;
    }

    /** Presses each step's button on the desk screen. */
    static void pressSteps(List<ForgeStep> steps) {
        for (ForgeStep step : steps) press(Language.getInstance().format("gui.tfcblacksmithsblueprint.step." + step.getSerializedName()));
    }

    /** A server level with a stone block at the origin, two anvil recipes, and a player joined from a client. */
    static final class World {
        final ServerLevel level = new ServerLevel(SEED);
        final Player player = new Player(level);
        final Player client;

        World() {
            level.setBlock(GROUND, Blocks.STONE.defaultBlockState(), 3);
            level.getRecipeManager().add(new RecipeHolder<>(ROD_RECIPE, new AnvilRecipe(ROD_RECIPE, Ingredient.of(INGOT), 1,
                ROD_RULES, true, new ItemStack(ROD))));
            level.getRecipeManager().add(new RecipeHolder<>(SHEET_RECIPE, new AnvilRecipe(SHEET_RECIPE, Ingredient.of(DOUBLE_INGOT), 3,
                SHEET_RULES, false, new ItemStack(SHEET))));
            player.setPos(0.5D, 64.0D, 3.5D);
            player.setYRot(180.0F);
            client = Minecraft.getInstance().connect(player);
        }

        /** The player uses a desk item on the top of the stone block; the master stands at 0, 64, 0. */
        InteractionResult placeDesk() {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.DESIGN_DESK_ITEM.get()));
            return player.useItemOn(InteractionHand.MAIN_HAND, hit(GROUND, Direction.UP));
        }

        BlacksmithDesignDeskBlockEntity desk() {
            return (BlacksmithDesignDeskBlockEntity) level.getBlockEntity(MASTER);
        }

        /** Places and opens a desk with the sample given, then picks the recipe with that result from the recipe screen. */
        void pick(ItemStack sample, Item result) {
            placeDesk();
            desk().setItem(0, sample);
            open(MASTER);
            press("Select Recipe");
            press(new ItemStack(result).getHoverName().getString());
        }

        /** An anvil of the host's tier at the position, holding the main input given. */
        AnvilBlockEntity anvil(BlockPos pos, ItemStack main) {
            level.setBlock(pos, anvilBlock().defaultBlockState(), 3);
            AnvilBlockEntity anvil = (AnvilBlockEntity) level.getBlockEntity(pos);
            anvil.getInventory().setMain(main);
            return anvil;
        }

        /** Uses the desk with an empty hand, opening its menu and screen. */
        InteractionResult open(BlockPos pos) {
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            return player.useItemOn(InteractionHand.MAIN_HAND, hit(pos, Direction.UP));
        }
    }
}
