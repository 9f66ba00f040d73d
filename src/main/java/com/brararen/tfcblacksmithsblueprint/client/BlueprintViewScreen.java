/*
 * Renders a read-only book view of one BlueprintData: the recipe's result item on the left page,
 * the target and step count below it, and on the right a scrollable list of forge steps with
 * icons, numbered display names and serialized names. Layout is anchored at bookX/bookY, which
 * centre the fixed 192x192 book in the window. A single scroll index (the first visible step) is
 * shared by the mouse wheel, the scrollbar click and drag handlers, and render. thumbY and
 * updateScrollFromMouse map between scroll and thumb position over the same track, so both depend
 * on maxScroll and thumbHeight agreeing. Diagnostic logging fires on the first render of each
 * screen instance only.
 */
package com.brararen.tfcblacksmithsblueprint.client;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;
import com.brararen.tfcblacksmithsblueprint.debug.BlueprintDiagnostics;
import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class BlueprintViewScreen extends Screen {
    private static final ResourceLocation BOOK_TEXTURE = ResourceLocation.fromNamespaceAndPath("tfcblacksmithsblueprint", "textures/gui/blueprint_book.png");
    private static final ResourceLocation STEP_TEXTURE = ResourceLocation.fromNamespaceAndPath("tfcblacksmithsblueprint", "textures/gui/design_desk.png");
    private static final int BOOK_WIDTH = 192;
    private static final int BOOK_HEIGHT = 192;
    private static final int STEP_TEXTURE_WIDTH = 256;
    /**
     * Full size of the step icon sheet, passed to blit so the 16x16 source region is read at the
     * right UV scale.
     */
    private static final int STEP_TEXTURE_HEIGHT = 296;
    /**
     * Added to each step's iconY so icons are read from below the top of the sheet.
     */
    private static final int FORGE_STEP_TEXTURE_Y_OFFSET = 40;
    /**
     * VISIBLE_ROWS * ROW_HEIGHT is 8 * 18 = 144, equal to TRACK_HEIGHT, so the scrollbar track
     * spans exactly the list area.
     */
    private static final int VISIBLE_ROWS = 8;
    private static final int ROW_HEIGHT = 18;
    private static final int TRACK_X = 177;
    private static final int TRACK_Y = 28;
    private static final int TRACK_WIDTH = 5;
    private static final int TRACK_HEIGHT = 144;
    private final BlueprintData data;
    /**
     * Index of the first visible step, kept within 0..maxScroll() by every handler that changes
     * it.
     */
    private int scroll;
    private boolean draggingScrollbar;
    /**
     * Distance from the thumb's top edge to the point the cursor grabbed, set on click and reused
     * on every drag so the thumb does not jump under the cursor.
     */
    private double scrollbarDragOffset;
    /**
     * Set after the first render so the diagnostics below log only once per opened screen.
     */
    private boolean loggedSteps;

    public BlueprintViewScreen(BlueprintData data) {
        super(Component.translatable("item.tfcblacksmithsblueprint.blueprint"));
        this.data = data;
    }

    private int bookX() {
        return (width - BOOK_WIDTH) / 2;
    }

    private int bookY() {
        return (height - BOOK_HEIGHT) / 2;
    }

    /**
     * Number of positions the list can scroll; for example 12 steps give 12 - 8 = 4, and 8 or
     * fewer give 0.
     */
    private int maxScroll() {
        return Math.max(0, data.steps().size() - VISIBLE_ROWS);
    }

    /**
     * Thumb size is proportional to the visible share of the list: 12 steps give 8 * 144 / 12 = 96
     * px, and Math.max keeps very long lists at 1 px or more.
     */
    private int thumbHeight() {
        if (data.steps().size() <= VISIBLE_ROWS) {
            return TRACK_HEIGHT;
        }
        return Math.max(1, (VISIBLE_ROWS * TRACK_HEIGHT) / data.steps().size());
    }

    /**
     * Thumb moves linearly over the free track: with 12 steps the travel is 144 - 96 = 48 px, so
     * scroll 2 of 4 puts it 24 px below the track top.
     */
    private int thumbY() {
        int maxScroll = maxScroll();
        if (maxScroll == 0) {
            return bookY() + TRACK_Y;
        }
        return bookY() + TRACK_Y + ((TRACK_HEIGHT - thumbHeight()) * scroll / maxScroll);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Dims the world first, then draws the 192x192 book from a 256x256 sheet.
        renderTransparentBackground(graphics);
        graphics.blit(BOOK_TEXTURE, bookX(), bookY(), 0, 0, BOOK_WIDTH, BOOK_HEIGHT, 256, 256);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        int x = bookX();
        int y = bookY();
        graphics.drawString(font, title, x + 59 - font.width(title) / 2, y + 18, 0x382A1E, false);
        Component steps = Component.translatable("gui.tfcblacksmithsblueprint.steps");
        graphics.drawString(font, steps, x + 122 - font.width(steps) / 2, y + 18, 0x382A1E, false);

        // Looked up again on every frame; empty when there is no client level or the recipe id is
        // not found, which switches to the red invalid-recipe text and suppresses the tooltip
        // below.
        ItemStack result = minecraft != null && minecraft.level != null
                ? ForgePreviewService.findRecipe(minecraft.level, data.recipeId())
                .map(recipe -> recipe.value().getResultItem(minecraft.level.registryAccess()))
                .orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        if (!result.isEmpty()) {
            graphics.renderItem(result, x + 35, y + 40);
            graphics.renderItemDecorations(font, result, x + 35, y + 40);
            graphics.drawWordWrap(font, result.getHoverName(), x + 31, y + 62, 56, 0x382A1E);
        } else {
            graphics.drawWordWrap(font, Component.translatable("gui.tfcblacksmithsblueprint.invalid_recipe"), x + 31, y + 46, 56, 0xA02020);
        }
        graphics.drawString(font, Component.translatable("gui.tfcblacksmithsblueprint.target", data.target()), x + 31, y + 116, 0x382A1E, false);
        graphics.drawString(font, Component.translatable("gui.tfcblacksmithsblueprint.step_count", data.steps().size()), x + 31, y + 132, 0x382A1E, false);

        int listLeft = x + 98;
        int listTop = y + TRACK_Y;
        int listRight = x + TRACK_X - 1;
        // Clips the rows to the list rectangle, 144 px tall, so icons and text cannot spill into
        // the scrollbar or past the page.
        graphics.enableScissor(listLeft, listTop, listRight, listTop + VISIBLE_ROWS * ROW_HEIGHT);
        // Rows are taken from scroll onward; the loop stops early when fewer than eight steps
        // remain.
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int index = scroll + row;
            if (index >= data.steps().size()) {
                break;
            }
            ForgeStep step = data.steps().get(index);
            int rowY = listTop + row * ROW_HEIGHT;
            graphics.blit(STEP_TEXTURE, listLeft, rowY + 1, 0,
                    step.iconX(), FORGE_STEP_TEXTURE_Y_OFFSET + step.iconY(),
                    16, 16, STEP_TEXTURE_WIDTH, STEP_TEXTURE_HEIGHT);
            Component stepName = stepName(step);
            String serialized = "[" + step.getSerializedName() + "]";
            Component line = Component.literal((index + 1) + ". ").append(stepName);
            // Each row has two lines, the numbered display name at rowY and the serialized name 9
            // px lower, both shrunk if needed to end before listRight.
            drawFittedString(graphics, line, listLeft + 17, rowY, listRight, 0x24150D);
            drawFittedString(graphics, Component.literal(serialized), listLeft + 17, rowY + 9, listRight, 0x4A2A16);
            // Only the rows drawn on the first render are logged, because loggedSteps is set after
            // this loop.
            if (!loggedSteps && BlueprintDiagnostics.enabled()) {
                BlueprintDiagnostics.log("blueprint_view_step", "index", index + 1, "step", step.getSerializedName(), "text", line.getString(), "serialized", serialized);
            }
        }
        graphics.disableScissor();
        if (!loggedSteps && BlueprintDiagnostics.enabled()) {
            BlueprintDiagnostics.log("blueprint_view_open", "recipe", data.recipeId(), "steps", data.steps().size(), "target", data.target());
            loggedSteps = true;
        }
        renderScrollbar(graphics, x, y);

        graphics.drawString(font, Component.translatable("gui.tfcblacksmithsblueprint.close_hint"), x + 31, y + 174, 0x665544, false);

        // The 16x16 hit box matches where the result item is drawn at (35, 40).
        if (!result.isEmpty() && mouseX >= x + 35 && mouseX < x + 51 && mouseY >= y + 40 && mouseY < y + 56) {
            graphics.renderTooltip(font, result.getHoverName(), mouseX, mouseY);
        }
    }

    /**
     * Only shrinks, never enlarges: text 120 px wide with 78 px available is drawn at scale 0.65.
     * The push and pop keep the translate and scale from affecting later drawing.
     */
    private void drawFittedString(GuiGraphics graphics, Component text, int left, int top, int right, int color) {
        // Math.max keeps the scale positive when right is not greater than left.
        int availableWidth = Math.max(1, right - left);
        int textWidth = font.width(text);
        float scale = textWidth > availableWidth ? (float) availableWidth / textWidth : 1F;
        graphics.pose().pushPose();
        graphics.pose().translate(left, top, 0);
        graphics.pose().scale(scale, scale, 1F);
        graphics.drawString(font, text, 0, 0, color, false);
        graphics.pose().popPose();
    }

    /**
     * Uses the translation when one exists; if the resolved text equals the key itself, no
     * translation was found, and the serialized name is shown with underscores turned into spaces,
     * so "some_step" becomes "some step".
     */
    private Component stepName(ForgeStep step) {
        String serialized = step.getSerializedName();
        Component translated = Component.translatable("gui.tfcblacksmithsblueprint.step." + serialized);
        if (translated.getString().equals("gui.tfcblacksmithsblueprint.step." + step.getSerializedName())) {
            return Component.literal(serialized.replace('_', ' '));
        }
        return translated;
    }

    private void renderScrollbar(GuiGraphics graphics, int x, int y) {
        int left = x + TRACK_X;
        int top = y + TRACK_Y;
        graphics.fill(left, top, left + TRACK_WIDTH, top + TRACK_HEIGHT, 0x664B382A);
        int thumbY = thumbY();
        int thumbHeight = thumbHeight();
        // A lighter thumb shows that the list fits and there is nothing to scroll.
        int color = maxScroll() == 0 ? 0xFF9A8064 : 0xFF6B5139;
        graphics.fill(left + 1, thumbY, left + TRACK_WIDTH - 1, thumbY + thumbHeight, color);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY != 0 && maxScroll() > 0) {
            scroll = Math.max(0, Math.min(maxScroll(), scroll + (scrollY < 0 ? 1 : -1)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Dragging starts only on a scrollable list. Clicking the thumb keeps the grab offset;
        // clicking elsewhere on the track centres the thumb on the cursor and jumps there at once.
        if (button == 0 && isOverScrollbar(mouseX, mouseY) && maxScroll() > 0) {
            int thumbY = thumbY();
            int thumbHeight = thumbHeight();
            if (mouseY >= thumbY && mouseY < thumbY + thumbHeight) {
                scrollbarDragOffset = mouseY - thumbY;
            } else {
                scrollbarDragOffset = thumbHeight / 2.0;
                updateScrollFromMouse(mouseY);
            }
            draggingScrollbar = true;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Depends on the scrollbarDragOffset recorded by mouseClicked for this drag.
        if (button == 0 && draggingScrollbar) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        int left = bookX() + TRACK_X;
        int top = bookY() + TRACK_Y;
        // Half-open bounds match the filled track rectangle drawn in renderScrollbar.
        return mouseX >= left && mouseX < left + TRACK_WIDTH && mouseY >= top && mouseY < top + TRACK_HEIGHT;
    }

    /**
     * Reverses thumbY: with 48 px of travel and the thumb top 24 px below the track top, progress
     * is 0.5 and scroll becomes round(0.5 * 4) = 2. Progress is clamped so dragging past either
     * end stops at the first or last position.
     */
    private void updateScrollFromMouse(double mouseY) {
        int travel = TRACK_HEIGHT - thumbHeight();
        // No travel means the thumb fills the track, which also avoids dividing by zero.
        if (travel <= 0) {
            scroll = 0;
            return;
        }
        double thumbTop = mouseY - scrollbarDragOffset;
        double progress = Math.max(0, Math.min(1, (thumbTop - (bookY() + TRACK_Y)) / travel));
        scroll = (int) Math.round(progress * maxScroll());
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape or E closes the view
        if (keyCode == 256 || keyCode == 69) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
