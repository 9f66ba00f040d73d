/*
 * Drives the design desk through its client screen the way a player would, then checks that the
 * server block entity, the client menu and the drawn text agree. Each test places a desk, opens
 * it, clicks buttons by label, and reads back both sides. The tests cover picking a recipe, paging
 * the recipe list, editing steps, scrolling the step strip, saving a draft, making a blueprint
 * from paper and copying a blueprint. Clicks must happen in order, since each one acts on whatever
 * screen the last one left open.
 */
package com.brararen.tfcblacksmithsblueprint;

import static com.brararen.tfcblacksmithsblueprint.TestHost.press;
import static net.dries007.tfc.common.component.forge.ForgeStep.HIT_LIGHT;
import static net.dries007.tfc.common.component.forge.ForgeStep.PUNCH;
import static net.dries007.tfc.common.component.forge.ForgeStep.SHRINK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcblacksmithsblueprint.blockentity.BlacksmithDesignDeskBlockEntity;
import com.brararen.tfcblacksmithsblueprint.client.BlacksmithDesignDeskScreen;
import com.brararen.tfcblacksmithsblueprint.client.RecipeSelectionScreen;
import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;
import com.brararen.tfcblacksmithsblueprint.menu.BlacksmithDesignDeskMenu;
import com.brararen.tfcblacksmithsblueprint.menu.RecipeSelectionMenu;
import com.brararen.tfcblacksmithsblueprint.registry.ModDataComponents;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import java.util.Collections;
import java.util.List;

import net.dries007.tfc.common.component.TFCComponents;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import org.junit.jupiter.api.Test;

/** J7 to J11: planning at the desk from its screen's buttons, delivered to the server menu and synced back. */
class PlanningTest {
    /**
     * JUnit builds one instance per test method by default, so each test gets a new world holding
     * only the two anvil recipes and no desk.
     */
    private final TestHost.World world = new TestHost.World();

    /**
     * Looks the block entity up again on every call rather than keeping it, so it reflects
     * whatever the server desk holds at that moment.
     */
    private BlacksmithDesignDeskBlockEntity desk() {
        return world.desk();
    }

    /**
     * The instance check fails the test if the client's open menu is not the desk's, so each use
     * also asserts that the desk screen is still current.
     */
    private BlacksmithDesignDeskMenu clientMenu() {
        return assertInstanceOf(BlacksmithDesignDeskMenu.class, world.client.containerMenu);
    }

    @Test
    void pickingARecipeSetsItWithTheSampleTargetAndReturnsToTheDesk() {
        world.placeDesk();
        // Slot 0 is the sample: with an ingot there, only recipes whose input takes the ingot are
        // offered, so the list below holds the rod recipe alone.
        desk().setItem(0, new ItemStack(TestHost.INGOT));
        world.open(TestHost.MASTER);
        press("Select Recipe");
        RecipeSelectionMenu recipes = TestHost.screen(RecipeSelectionScreen.class).getMenu();
        assertEquals(List.of(TestHost.ROD_RECIPE), recipes.recipeIds());
        assertTrue(TestHost.render().texts().containsAll(List.of("Select Recipe", "Page 1/1")));
        // Back leaves the selection without choosing, so nothing is set on the desk.
        press("Back");
        assertNull(desk().editingRecipe());
        press("Select Recipe");
        press("item.tfc.wrought_iron_rod");
        // Casting the open screen proves that choosing a recipe closes the list and returns to the
        // desk screen.
        TestHost.screen(BlacksmithDesignDeskScreen.class);
        assertEquals(TestHost.ROD_RECIPE, desk().editingRecipe());
        // The target is recomputed the way TFC does for this seed rather than written as a number,
        // so the check holds whatever the seed yields.
        assertEquals(TestHost.target(world, TestHost.ROD_RECIPE), desk().editingTarget());
        // The client menu also reports the recipe, so the choice made on the server was synced
        // back.
        assertEquals(TestHost.ROD_RECIPE, clientMenu().editingRecipe());

        // With the sample slot emptied, the list widens to both recipes, rod first, then sheet.
        desk().removeItemNoUpdate(0);
        press("Select Recipe");
        assertEquals(List.of(TestHost.ROD_RECIPE, TestHost.SHEET_RECIPE), TestHost.screen(RecipeSelectionScreen.class).getMenu().recipeIds());
        press("item.tfc.wrought_iron_sheet");
        assertEquals(TestHost.SHEET_RECIPE, desk().editingRecipe());
        // With no sample the desk sets no target from it, and the target stays 0.
        assertEquals(0, desk().editingTarget());
    }

    @Test
    void recipesAreListedByTheSampleAndTierAndPagedByTwentyFour() {
        world.placeDesk();
        RecipeManager manager = world.level.getRecipeManager();
        var sheet = ForgePreviewService.findRecipe(world.level, TestHost.SHEET_RECIPE).orElseThrow();
        // A double ingot sample matches only the sheet recipe's input, so the rod recipe drops
        // out.
        assertEquals(List.of(TestHost.SHEET_RECIPE), ForgePreviewService.selectableRecipes(world.level, new ItemStack(TestHost.DOUBLE_INGOT)));
        // With an empty sample the tier decides: the sheet recipe is built at tier 3 in TestHost,
        // so tier 2 refuses it and tier 3 accepts it.
        assertFalse(ForgePreviewService.isSelectable(sheet, ItemStack.EMPTY, 2));
        assertTrue(ForgePreviewService.isSelectable(sheet, ItemStack.EMPTY, 3));
        // Adding 24 recipes to the two already there gives 26, which is 24 on page one and 2 on
        // page two at 24 per page.
        for (int i = 0; i < 24; i++) {
            // The letters a to x keep the 24 ids distinct.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("tfc", "anvil/extra_" + (char) ('a' + i));
            manager.add(new RecipeHolder<>(id, new AnvilRecipe(id, Ingredient.of(TestHost.SHEET), 1, List.of(), false, new ItemStack(TestHost.ROD))));
        }
        world.open(TestHost.MASTER);
        press("Select Recipe");
        assertTrue(TestHost.render().texts().contains("Page 1/2"));
        assertEquals(24, recipeButtons());
        var screen = TestHost.screen(RecipeSelectionScreen.class);
        // Clicks 161 right and 43 down from the corner of a 176 by 166 panel centred on the
        // screen, where the test expects the next-page control.
        screen.mouseClicked((screen.width - 176) / 2 + 161, (screen.height - 166) / 2 + 43, 0);
        assertTrue(TestHost.render().texts().contains("Page 2/2"));
        assertEquals(2, recipeButtons());
    }

    /**
     * Only recipe buttons are expected to be visible 18 by 18 widgets, so other controls are left
     * out of the count.
     */
    private static long recipeButtons() {
        return TestHost.screen(RecipeSelectionScreen.class).children().stream()
            .filter(widget -> widget.visible && widget.getWidth() == 18 && widget.getHeight() == 18).count();
    }

    @Test
    void stepButtonsEditThePlanAndTheClientShowsTheServerPreview() {
        world.pick(new ItemStack(TestHost.INGOT), TestHost.ROD);
        int target = TestHost.target(world, TestHost.ROD_RECIPE);
        // Each press is delivered to the server menu; the checks below read the server desk first
        // and then the client's synced copy.
        TestHost.pressSteps(List.of(PUNCH, PUNCH, HIT_LIGHT));
        assertEquals(List.of(PUNCH, PUNCH, HIT_LIGHT), desk().editingSteps());
        var snapshot = clientMenu().clientSnapshot();
        assertEquals(TestHost.ROD_RECIPE, snapshot.recipe());
        assertEquals(List.of(PUNCH, PUNCH, HIT_LIGHT), snapshot.steps());
        // In TFC a punch adds 2 and a light hit subtracts 3, so the work is 2 + 2 - 3 = 1, which
        // is also the "Work: 1" drawn below.
        assertEquals(new ForgePreviewService.Preview(1, target, true, true, false, true, List.of(PUNCH, PUNCH, HIT_LIGHT), List.of(true)),
            snapshot.preview());
        // Planning only previews the result: the real sample in slot 0 gains no forging component.
        assertFalse(desk().getItem(0).has(TFCComponents.FORGING.get()));
        GuiGraphics drawn = TestHost.render();
        assertTrue(drawn.texts().containsAll(List.of("Work: 1", "Target: " + target)));
        // One icon per step, because three steps fit within the strip's eight slots.
        assertEquals(3, stepIcons(drawn));

        press("Remove Last Step");
        assertEquals(List.of(PUNCH, PUNCH), clientMenu().editingSteps());
        // Clear empties the steps and also leaves no recipe, on the server draft or the client
        // editor.
        press("Clear");
        assertEquals(List.of(), clientMenu().editingSteps());
        assertNull(desk().draftRecipe());
        assertNull(clientMenu().editingRecipe());
    }

    @Test
    void theStepStripShowsEightStepsAndScrolls() {
        world.pick(new ItemStack(TestHost.INGOT), TestHost.ROD);
        // Ten punches overflow the eight-slot strip, so it shows the last eight, numbered 3 to 10.
        TestHost.pressSteps(Collections.nCopies(10, PUNCH));
        GuiGraphics drawn = TestHost.render();
        assertEquals(8, stepIcons(drawn));
        assertEquals(List.of("3", "4", "5", "6", "7", "8", "9", "10"), stepNumbers(drawn));
        var screen = TestHost.screen(BlacksmithDesignDeskScreen.class);
        // A scroll of 1 over the strip moves the window back by one step, to steps 2 through 9.
        screen.mouseScrolled(150, 110, 0, 1);
        assertEquals(List.of("2", "3", "4", "5", "6", "7", "8", "9"), stepNumbers(TestHost.render()));
    }

    /**
     * Step icons are identified as the 16-wide blits at y 105, and their numbers as strings at y
     * 122.
     */
    private static long stepIcons(GuiGraphics drawn) {
        return drawn.blits().stream().filter(blit -> blit.y() == 105 && blit.width() == 16).count();
    }

    private static List<String> stepNumbers(GuiGraphics drawn) {
        return drawn.strings().stream().filter(text -> text.y() == 122).map(GuiGraphics.DrawnString::text).toList();
    }

    @Test
    void saveDraftStoresOnlyAPlanThatStaysInBounds() {
        world.pick(new ItemStack(TestHost.INGOT), TestHost.ROD);
        TestHost.pressSteps(List.of(PUNCH));
        // One punch keeps the work in bounds, so the draft takes the steps, the recipe and its
        // target.
        press("Save Draft");
        assertEquals(List.of(PUNCH), desk().draftSteps());
        assertEquals(TestHost.ROD_RECIPE, desk().draftRecipe());
        assertEquals(TestHost.target(world, TestHost.ROD_RECIPE), desk().draftTarget());

        press("Remove Last Step");
        // A light hit from 0 work takes it to -3, below the range, so the save that follows is
        // refused.
        TestHost.pressSteps(List.of(HIT_LIGHT));
        press("Save Draft");
        press("Remove Last Step");
        // Ten shrinks push the work past the top of the range, so this save is also refused and
        // the draft keeps the single punch.
        TestHost.pressSteps(Collections.nCopies(10, SHRINK));
        press("Save Draft");
        assertEquals(List.of(PUNCH), desk().draftSteps());
    }

    @Test
    void makeBlueprintTurnsACompletePlanIntoABlueprintUsingOnePaper() {
        world.pick(new ItemStack(TestHost.INGOT), TestHost.ROD);
        int target = TestHost.target(world, TestHost.ROD_RECIPE);
        // The shortest plan that reaches the target exactly and ends on a hit, as the rod's only
        // rule requires.
        List<ForgeStep> plan = TestHost.plan(target, TestHost.ROD_RULES);
        // Two sheets of paper, so one should remain after a single blueprint is made.
        desk().setItem(1, new ItemStack(Items.PAPER, 2));
        TestHost.pressSteps(plan);
        press("Make Blueprint");
        // Slot 3 is the output; the blueprint records the recipe, the target and the pressed
        // steps.
        ItemStack made = desk().getItem(3);
        assertTrue(made.is(ModRegistry.BLUEPRINT.get()));
        assertEquals(new BlueprintData(TestHost.ROD_RECIPE, target, plan), made.get(ModDataComponents.BLUEPRINT.get()));
        assertEquals(1, desk().getItem(1).getCount());

        // With the output slot still full, a second make is refused and uses no paper.
        press("Make Blueprint");
        assertEquals(1, desk().getItem(1).getCount());
        desk().removeItemNoUpdate(3);
        // Without its last step the plan falls short of the target, so no blueprint is made even
        // with paper present and the output empty.
        press("Remove Last Step");
        press("Make Blueprint");
        assertTrue(desk().getItem(3).isEmpty());
        // Restoring the last step completes the plan again, but slot 1 is now empty of paper, so
        // still nothing is made.
        TestHost.pressSteps(plan.subList(plan.size() - 1, plan.size()));
        desk().removeItemNoUpdate(1);
        press("Make Blueprint");
        assertTrue(desk().getItem(3).isEmpty());
    }

    @Test
    void copyTakesTheInputBlueprintElseTheOutput() {
        world.pick(new ItemStack(TestHost.INGOT), TestHost.ROD);
        List<ForgeStep> plan = TestHost.plan(TestHost.target(world, TestHost.ROD_RECIPE), TestHost.ROD_RULES);
        desk().setItem(1, new ItemStack(Items.PAPER));
        TestHost.pressSteps(plan);
        press("Make Blueprint");
        press("Clear");
        // Slot 2 is the input blueprint, and copy takes it even though the output slot still holds
        // the rod blueprint.
        desk().setItem(2, TestHost.blueprint(TestHost.SHEET_RECIPE, 77, List.of(ForgeStep.BEND, HIT_LIGHT)));
        press("Copy Blueprint");
        assertEquals(TestHost.SHEET_RECIPE, clientMenu().editingRecipe());
        assertEquals(77, clientMenu().editingTarget());
        assertEquals(List.of(ForgeStep.BEND, HIT_LIGHT), clientMenu().editingSteps());
        desk().removeItemNoUpdate(2);
        // With the input gone, copy falls back to the blueprint that the earlier make left in slot
        // 3.
        press("Copy Blueprint");
        assertEquals(TestHost.ROD_RECIPE, clientMenu().editingRecipe());
        assertEquals(plan, clientMenu().editingSteps());

        // A blueprint with the editor's recipe and target but other steps: Make writes the editor's steps.
        int target = TestHost.target(world, TestHost.ROD_RECIPE);
        // Emptying the output and adding paper again lets make go ahead while slot 2 holds a
        // blueprint.
        desk().removeItemNoUpdate(3);
        desk().setItem(1, new ItemStack(Items.PAPER));
        desk().setItem(2, TestHost.blueprint(TestHost.ROD_RECIPE, target, List.of(ForgeStep.BEND)));
        press("Make Blueprint");
        assertEquals(new BlueprintData(TestHost.ROD_RECIPE, target, plan), desk().blueprintOutput());
    }
}
