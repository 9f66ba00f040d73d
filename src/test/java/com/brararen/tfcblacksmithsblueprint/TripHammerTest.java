/*
 * Checks how the desk drives Fast Trip Hammer: each blow is offered to the registry with the
 * hammer's position and an anvil, and the registered controllers claim it or pass. The desk beside
 * the hammer supplies the plan, from the input blueprint in slot 2 when there is one and otherwise
 * from the saved draft, and each claimed blow works one step of that plan. Further tests cover the
 * fresh-start check's refusal reasons, the matching of recent forged steps against a blueprint,
 * and the mixin's config and method signature. Each test starts with a placed desk and the rod
 * target and optimal plan for the seed.
 */
package com.brararen.tfcblacksmithsblueprint;

import static net.dries007.tfc.common.component.forge.ForgeStep.HIT_LIGHT;
import static net.dries007.tfc.common.component.forge.ForgeStep.PUNCH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.forge.ForgeInitializationService;
import com.brararen.tfcblacksmithsblueprint.forge.ForgeStateMatcher;
import com.brararen.tfcfasttriphammer.api.TripHammerAutomationRegistry;
import com.brararen.tfcfasttriphammer.api.TripHammerContext;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.dries007.tfc.common.blockentities.AnvilBlockEntity;
import net.dries007.tfc.common.blockentities.rotation.TripHammerBlockEntity;
import net.dries007.tfc.common.component.TFCComponents;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.component.forge.ForgingBonus;
import net.dries007.tfc.common.component.forge.ForgingBonusComponent;
import net.dries007.tfc.common.component.forge.ForgingCapability;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J16 and J17: Fast Trip Hammer asks the mod's controller for each blow, which works the desk's plan on the anvil. */
class TripHammerTest {
    /** The anvil lies south of the master, the hammer south of the second half: the desk touches both. */
    private static final BlockPos ANVIL = TestHost.MASTER.relative(Direction.SOUTH);
    /**
     * Blows are looked up from the hammer's position, so the hammer has to sit beside the desk for
     * any desk plan to apply.
     */
    private static final BlockPos HAMMER = TestHost.SECOND.relative(Direction.SOUTH);

    private final TestHost.World world = new TestHost.World();
    /**
     * Field initializers run in order, so the world exists before the target is computed from it,
     * and the target exists before the plan.
     */
    private final int target = TestHost.target(world, TestHost.ROD_RECIPE);
    private final List<ForgeStep> optimal = TestHost.plan(target, TestHost.ROD_RULES);

    TripHammerTest() {
        // The constructor runs after the field initializers, so every test begins with the desk
        // already placed at the master position.
        world.placeDesk();
    }

    /**
     * Empty means no controller claimed the blow; true or false means one claimed it and says
     * whether it worked the anvil.
     */
    private Optional<Boolean> blow(AnvilBlockEntity anvil) {
        return TripHammerAutomationRegistry.tryWork(new TripHammerContext(world.level, HAMMER, anvil));
    }

    /** Strikes until the plan is done and answers the finished piece's bonus. */
    private ForgingBonus forge(int blows) {
        // Each call sets the anvil's main input to a fresh ingot, so the two forgings in one test
        // both start unworked.
        AnvilBlockEntity anvil = world.anvil(ANVIL, new ItemStack(TestHost.INGOT));
        for (int i = 0; i < blows; i++) {
            assertEquals(Optional.of(true), blow(anvil));
            // Until the last blow the piece has no bonus, so the bonus is earned only once the
            // plan finishes the rod.
            if (i + 1 < blows) assertFalse(anvil.getInventory().getMain().has(TFCComponents.FORGING_BONUS.get()));
        }
        assertTrue(anvil.getInventory().getMain().is(TestHost.ROD));
        return ForgingBonusComponent.get(anvil.getInventory().getMain());
    }

    @Test
    void eachBlowWorksTheNextStepOfTheBlueprintElseOfTheDraftAndCompletionEarnsItsBonus() {
        // The three extra steps net 2 + 2 - 3 = 1, so a plan for target - 1 after them still ends
        // on the target, only longer than the optimal one.
        List<ForgeStep> longer = new ArrayList<>(List.of(PUNCH, PUNCH, HIT_LIGHT));
        longer.addAll(TestHost.plan(target - 1, TestHost.ROD_RULES));
        world.desk().setDraft(TestHost.ROD_RECIPE, target, longer);
        world.desk().setItem(2, TestHost.blueprint(TestHost.ROD_RECIPE, target, optimal));
        // A flawless bonus shows that the blows followed the optimal blueprint rather than the
        // longer draft.
        assertEquals(ForgingBonus.FLAWLESS, forge(optimal.size()));
        world.desk().removeItemNoUpdate(2);
        // With the blueprint removed the draft is followed, and its extra steps earn a bonus
        // ranked below flawless.
        assertTrue(forge(longer.size()).compareTo(ForgingBonus.FLAWLESS) < 0);
    }

    @Test
    void noDeskOrNoMemoryLeavesTheBlowUnclaimedAndAMemoryThatDoesNotFitClaimsItWithoutWork() {
        AnvilBlockEntity anvil = world.anvil(ANVIL, new ItemStack(TestHost.INGOT));
        // The desk has neither a blueprint nor a draft yet, so the blow is left unclaimed.
        assertEquals(Optional.empty(), blow(anvil));
        // A hammer one further west is not beside the desk, so no controller claims the blow.
        assertEquals(Optional.empty(), TripHammerAutomationRegistry.tryWork(new TripHammerContext(world.level, HAMMER.relative(Direction.WEST), anvil)));

        world.desk().setItem(2, TestHost.blueprint(TestHost.ROD_RECIPE, target + 1, optimal));
        // A target that differs from the anvil's own is claimed, but no work is done.
        assertEquals(Optional.of(false), blow(anvil));
        // A blueprint for a different recipe is likewise claimed without work.
        world.desk().setItem(2, TestHost.blueprint(TestHost.SHEET_RECIPE, target, optimal));
        assertEquals(Optional.of(false), blow(anvil));
        world.desk().setItem(2, TestHost.blueprint(TestHost.ROD_RECIPE, target, optimal));
        // An item in the anvil's secondary slot also stops the blow from working.
        anvil.getInventory().setSecondary(new ItemStack(TestHost.INGOT));
        assertEquals(Optional.of(false), blow(anvil));
        anvil.getInventory().setSecondary(ItemStack.EMPTY);
        // A shrink worked by hand makes the piece already progressed; the claimed blow then adds
        // nothing, so totalWorked stays where that one shrink left it.
        anvil.workRemotely(ForgeStep.SHRINK, ForgeStep.SHRINK.step(), false);
        assertEquals(Optional.of(false), blow(anvil));
        assertEquals(1, anvil.getMainInputForging().totalWorked());

        // Removing the desk's master block leaves the hammer with no desk, so the blow goes
        // unclaimed again.
        world.level.setBlock(TestHost.MASTER, Blocks.AIR.defaultBlockState(), 3);
        assertEquals(Optional.empty(), blow(anvil));
    }

    @Test
    void initializationRefusesWhatItCannotStartFresh() {
        AnvilBlockEntity anvil = world.anvil(ANVIL, new ItemStack(TestHost.INGOT));
        BlueprintData memory = new BlueprintData(TestHost.ROD_RECIPE, target, optimal);
        assertEquals("target_mismatch", ForgeInitializationService.ensureFreshState(world.level, anvil, anvil.getInventory().getMain(),
            new BlueprintData(TestHost.ROD_RECIPE, target + 1, optimal)).reason());
        assertEquals("already_initialized", ForgeInitializationService.ensureFreshState(world.level, anvil, anvil.getInventory().getMain(), memory).reason());
        // Records the plan's first step on the piece with an amount of 0, which is enough for the
        // piece to count as progressed.
        anvil.workRemotely(optimal.get(0), 0, false);
        assertEquals("progressed_input", ForgeInitializationService.ensureFreshState(world.level, anvil, anvil.getInventory().getMain(), memory).reason());
        // The piece is still progressed, yet the reason becomes secondary_input, so a secondary
        // item is reported ahead of progress.
        anvil.getInventory().setSecondary(new ItemStack(TestHost.INGOT));
        assertEquals("secondary_input", ForgeInitializationService.ensureFreshState(world.level, anvil, anvil.getInventory().getMain(), memory).reason());
    }

    @Test
    void theRecentStepsMustEqualTheBlueprintStepsEndingAtTheHitCount() {
        ItemStack piece = new ItemStack(TestHost.INGOT);
        var forging = ForgingCapability.get(piece);
        List<ForgeStep> memory = List.of(PUNCH, ForgeStep.BEND, ForgeStep.UPSET, ForgeStep.SHRINK, HIT_LIGHT);
        // A fresh piece has no steps to compare, so it matches at count 0.
        assertTrue(ForgeStateMatcher.matchesExecutedSuffix(forging, memory, 0));
        memory.subList(0, 4).forEach(forging::addStep);
        // TFC keeps the last three steps, here bend, upset and shrink; the blueprint steps before
        // index 4 end with those same three, while the steps before index 3 end with punch, bend
        // and upset, so only count 4 matches.
        assertTrue(ForgeStateMatcher.matchesExecutedSuffix(forging, memory, 4));
        assertFalse(ForgeStateMatcher.matchesExecutedSuffix(forging, memory, 3));
        forging.addStep(ForgeStep.DRAW);
        // A draw where the blueprint has a light hit breaks the match at count 5.
        assertFalse(ForgeStateMatcher.matchesExecutedSuffix(forging, memory, 5));
    }

    @Test
    void theMixinIsNamedInItsConfigAndReplacesTheHammerTickWithTheSameSignature() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        // Reads the mixin config from the classpath and loads the first class it lists from its
        // package.
        var config = JsonParser.parseReader(new InputStreamReader(loader.getResourceAsStream("tfcblacksmithsblueprint.mixins.json"))).getAsJsonObject();
        Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + config.getAsJsonArray("mixins").get(0).getAsString());
        // Uses the hammer's public serverTick as the reference, so getMethod throws unless the
        // mixin declares a method with the same parameter types.
        Method original = Arrays.stream(TripHammerBlockEntity.class.getMethods())
            .filter(method -> method.getName().equals("serverTick")).findFirst().orElseThrow();
        Method tick = mixin.getMethod("serverTick", original.getParameterTypes());
        assertTrue(Modifier.isStatic(tick.getModifiers()));
        // The mod metadata must name the same mixin config file that was read above.
        String modsToml = new String(loader.getResourceAsStream("META-INF/neoforge.mods.toml").readAllBytes());
        assertTrue(modsToml.contains("config = \"tfcblacksmithsblueprint.mixins.json\""));
    }
}
