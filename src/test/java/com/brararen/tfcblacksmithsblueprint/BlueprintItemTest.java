/*
 * Checks the Blueprint item from three sides: the tooltip lines it gives in normal and advanced
 * mode, the scrollable step list that using it on the client opens, and the two codecs that carry
 * its data. Every test shares one world from TestHost, whose level and players supply the tooltip
 * context and the client that uses the item.
 */
package com.brararen.tfcblacksmithsblueprint;

import static net.dries007.tfc.common.component.forge.ForgeStep.HIT_LIGHT;
import static net.dries007.tfc.common.component.forge.ForgeStep.PUNCH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcblacksmithsblueprint.client.BlueprintViewScreen;
import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** J13 to J15: the Blueprint item's tooltip, its view on the client, and its data codecs. */
class BlueprintItemTest {
    private final TestHost.World world = new TestHost.World();

    /**
     * Turns the stack's tooltip into plain strings so lines compare by text, with the shared level
     * and server player as context.
     */
    private List<String> tooltip(ItemStack stack, TooltipFlag flag) {
        return stack.getTooltipLines(Item.TooltipContext.of(world.level), world.player, flag).stream().map(Component::getString).toList();
    }

    @Test
    void theTooltipNamesTheResultStepCountAndTarget() {
        ItemStack blueprint = TestHost.blueprint(TestHost.ROD_RECIPE, 60, List.of(PUNCH, HIT_LIGHT));
        assertEquals(List.of("Blueprint", "item.tfc.wrought_iron_rod", "Steps: 2", "Target: 60"), tooltip(blueprint, TooltipFlag.NORMAL));
        // Advanced mode appends the recipe id as a fifth line, after the four normal ones.
        assertEquals("tfc:anvil/wrought_iron_rod", tooltip(blueprint, TooltipFlag.ADVANCED).get(4));
        ItemStack gone = TestHost.blueprint(ResourceLocation.fromNamespaceAndPath("tfc", "anvil/gone"), 60, List.of(PUNCH));
        assertEquals("Invalid recipe", tooltip(gone, TooltipFlag.NORMAL).get(1));
    }

    @Test
    void rightClickingABlueprintOnTheClientOpensAScrollableView() {
        // Ten steps, nine punches then a light hit, are more than fit at once: only steps 1 to 8
        // are drawn before any scrolling.
        List<ForgeStep> steps = new ArrayList<>(Collections.nCopies(9, PUNCH));
        steps.add(HIT_LIGHT);
        world.client.setItemInHand(InteractionHand.MAIN_HAND, TestHost.blueprint(TestHost.ROD_RECIPE, 60, steps));
        Minecraft.getInstance().gameMode.useItem(world.client, InteractionHand.MAIN_HAND);
        BlueprintViewScreen view = TestHost.screen(BlueprintViewScreen.class);
        List<String> drawn = TestHost.render().texts();
        assertTrue(drawn.containsAll(List.of("item.tfc.wrought_iron_rod", "Target: 60", "Steps: 10", "1. Punch", "8. Punch")), drawn.toString());
        assertFalse(drawn.contains("9. Punch"));
        // One notch of scroll at (200, 100) shifts the list far enough to bring step 9 in.
        view.mouseScrolled(200, 100, 0, -1);
        assertTrue(TestHost.render().texts().contains("9. Punch"));
        // Pressing at x 296 and dragging down 170 pixels to y 230 must reach the end of the list,
        // where step 10 shows.
        view.mouseClicked(296, 60, 0);
        view.mouseDragged(296, 230, 0, 0, 170);
        assertTrue(TestHost.render().texts().contains("10. Light Hit"));
        // Key code 69 must close the view, leaving no screen open.
        view.keyPressed(69, 0, 0);
        assertNull(Minecraft.getInstance().screen);

        // A blueprint with no data component attached must open nothing.
        world.client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.BLUEPRINT.get()));
        Minecraft.getInstance().gameMode.useItem(world.client, InteractionHand.MAIN_HAND);
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void bothCodecsRoundTripAndRefuseStepCountsOutOfRange() {
        BlueprintData data = new BlueprintData(TestHost.ROD_RECIPE, 60, List.of(PUNCH, HIT_LIGHT));
        assertEquals(data, BlueprintData.CODEC.decode(BlueprintData.CODEC.encode(data)));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        BlueprintData.STREAM_CODEC.encode(buffer, data);
        assertEquals(data, BlueprintData.STREAM_CODEC.decode(buffer));

        // Step counts of 0 and 257 must be refused the same way by the constructor, the map codec
        // and the stream codec.
        for (int count : new int[] {0, 257}) {
            List<ForgeStep> steps = Collections.nCopies(count, PUNCH);
            assertThrows(IllegalArgumentException.class, () -> new BlueprintData(TestHost.ROD_RECIPE, 60, steps));
            assertThrows(IllegalArgumentException.class, () -> BlueprintData.CODEC.decode(
                Map.of("recipe", "tfc:anvil/wrought_iron_rod", "target", 60, "steps", Collections.nCopies(count, "punch"))));
            // Writes the stream form by hand in the order the codec reads it: recipe id, target,
            // step count, then each step's ordinal.
            RegistryFriendlyByteBuf sent = new RegistryFriendlyByteBuf().writeResourceLocation(TestHost.ROD_RECIPE).writeVarInt(60).writeVarInt(count);
            for (int i = 0; i < count; i++) sent.writeVarInt(PUNCH.ordinal());
            assertThrows(IllegalArgumentException.class, () -> BlueprintData.STREAM_CODEC.decode(sent));
        }
    }
}
