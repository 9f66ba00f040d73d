/*
 * Shows the recipe ids supplied by RecipeSelectionMenu as a paged 8x3 grid of output-item buttons.
 * init builds the Back button, two page arrows and 24 grid buttons, and refreshButtons restocks
 * them for the current page, clamping the page and toggling arrow visibility. A grid click sends a
 * container button id derived from the recipe's index to the server, while Back sends id 0. Recipe
 * outputs are resolved client side through ForgePreviewService on every refresh.
 */
package com.brararen.tfcblacksmithsblueprint.client;

import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;
import com.brararen.tfcblacksmithsblueprint.menu.RecipeSelectionMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class RecipeSelectionScreen extends AbstractContainerScreen<RecipeSelectionMenu> {
    private static final ResourceLocation PLAN_TEXTURE = ResourceLocation.fromNamespaceAndPath("tfcblacksmithsblueprint", "textures/gui/anvil_plan.png");
    private static final int RECIPE_COLUMNS = 8;
    private static final int RECIPE_ROWS = 3;
    private static final int RECIPES_PER_PAGE = RECIPE_COLUMNS * RECIPE_ROWS;
    private static final int RECIPE_GRID_TOP = 22;
    private static final float PAGE_LABEL_SCALE = 0.65F;
    private final List<RecipeIconButton> recipeButtons = new ArrayList<>();
    private PageSpriteButton leftButton;
    private PageSpriteButton rightButton;
    /**
     * Zero-based page index, pulled back to pageCount() - 1 by refreshButtons when the recipe list
     * shrinks.
     */
    private int page;

    public RecipeSelectionScreen(RecipeSelectionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // init can run again for the same screen, so the list is emptied before the 24 new buttons
        // are added, otherwise refreshButtons would also walk old buttons.
        recipeButtons.clear();
        int x = leftPos;
        int y = topPos;
        addRenderableWidget(Button.builder(Component.translatable("gui.tfcblacksmithsblueprint.back"), b -> backToDesk())
                .bounds(x + 116, y + 2, 52, 18)
                .build());
        // The arrow handlers check the page bounds themselves as well as being hidden by
        // refreshButtons.
        leftButton = new PageSpriteButton(x + 7, y + RECIPE_GRID_TOP + 20, true, b -> {
            if (page > 0) {
                page--;
                refreshButtons();
            }
        });
        rightButton = new PageSpriteButton(x + 160, y + RECIPE_GRID_TOP + 20, false, b -> {
            if (page + 1 < pageCount()) {
                page++;
                refreshButtons();
            }
        });
        addRenderableWidget(leftButton);
        addRenderableWidget(rightButton);
        // Grid position for button i: i = 9 gives column 1, row 1, drawn at (x + 34, y + 40).
        for (int i = 0; i < RECIPES_PER_PAGE; i++) {
            int col = i % RECIPE_COLUMNS;
            int row = i / RECIPE_COLUMNS;
            // Only the slot on the page is captured; select adds the page offset at press time, so
            // the same button picks a different recipe on each page.
            int buttonIndex = i;
            RecipeIconButton button = new RecipeIconButton(x + 16 + col * 18, y + RECIPE_GRID_TOP + row * 18, ItemStack.EMPTY, b -> select(buttonIndex));
            recipeButtons.add(button);
            addRenderableWidget(button);
        }
        refreshButtons();
    }

    private void backToDesk() {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
        }
    }

    private void select(int buttonIndex) {
        // Page 1, button 3 gives index 27, sent as button id 1027; indexes past the list end send
        // nothing.
        int index = page * RECIPES_PER_PAGE + buttonIndex;
        if (index < menu.recipeIds().size() && minecraft != null && minecraft.gameMode != null) {
            // Button ids from 1000 upward pick a recipe by its index
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 1000 + index);
        }
    }

    private int pageCount() {
        // Ceiling division with a minimum of 1: 25 recipes give 2 pages, and an empty list still
        // has one page so the clamp lands on 0.
        return Math.max(1, (menu.recipeIds().size() + RECIPES_PER_PAGE - 1) / RECIPES_PER_PAGE);
    }

    private void refreshButtons() {
        if (page >= pageCount()) {
            page = pageCount() - 1;
        }
        if (leftButton != null) {
            leftButton.visible = page > 0;
            leftButton.active = page > 0;
        }
        if (rightButton != null) {
            rightButton.visible = page + 1 < pageCount();
            rightButton.active = page + 1 < pageCount();
        }
        for (int i = 0; i < recipeButtons.size(); i++) {
            int index = page * RECIPES_PER_PAGE + i;
            RecipeIconButton button = recipeButtons.get(i);
            if (index < menu.recipeIds().size()) {
                ResourceLocation id = menu.recipeIds().get(index);
                ItemStack output = ForgePreviewService
                        .findRecipe(minecraft.level, id).map(h -> h.value().getResultItem(minecraft.level.registryAccess()))
                        .orElse(ItemStack.EMPTY);
                button.setStack(output);
                button.visible = true;
                // A recipe whose output cannot be resolved keeps its slot visible but cannot be
                // clicked.
                button.active = !output.isEmpty();
                button.setTooltip(Tooltip.create(output.getHoverName()));
            } else {
                button.setStack(ItemStack.EMPTY);
                button.visible = false;
                button.active = false;
            }
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after everything else so the hovered widget's tooltip sits on top.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(PLAN_TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        Component heading = Component.translatable("gui.tfcblacksmithsblueprint.select_recipe");
        graphics.drawString(font, heading, 8, 10, 0x404040, false);
        Component pageLabel = Component.translatable("gui.tfcblacksmithsblueprint.recipe_page",
                page + 1, pageCount());
        int pageLabelWidth = Math.max(1, font.width(pageLabel));
        // Space left from the end of the heading to the panel centre at x = 88, which caps the
        // label size below.
        int pageSpaceOnTitleRow = 88 - (8 + font.width(heading) + 2);
        int pageLabelHeight = Math.max(1, Math.min(pageSpaceOnTitleRow, 26));
        // The label never exceeds 0.65 scale and shrinks further when its width exceeds twice the
        // allowed height.
        float scale = Math.min(PAGE_LABEL_SCALE, (2.0F * pageLabelHeight) / pageLabelWidth);
        graphics.pose().pushPose();
        // Centres the label horizontally on x = 88 and lowers it by half the height lost to
        // scaling, keeping it on the heading's line.
        graphics.pose().translate(88, 10 + font.lineHeight * (1.0F - scale) / 2.0F, 0);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.drawString(font, pageLabel, -pageLabelWidth / 2, 0, 0x404040, false);
        graphics.pose().popPose();
    }

    /**
     * An 18x18 button that draws its frame from the plan texture and the stack inset by 1 px;
     * setStack turns null into an empty stack.
     */
    private static final class RecipeIconButton extends Button {
        private ItemStack stack;

        RecipeIconButton(int x, int y, ItemStack stack, OnPress press) {
            super(x, y, 18, 18, Component.empty(), press, DEFAULT_NARRATION);
            this.stack = stack;
        }

        void setStack(ItemStack stack) {
            this.stack = stack == null ? ItemStack.EMPTY : stack;
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.blit(PLAN_TEXTURE, getX(), getY(), 0, 176, 0, width, height, 256, 256);
            if (!stack.isEmpty()) {
                graphics.renderItem(stack, getX() + 1, getY() + 1);
                graphics.renderItemDecorations(Minecraft.getInstance().font, stack, getX() + 1, getY() + 1);
            }
        }
    }

    /**
     * A 9x13 arrow button; the left flag picks which texture region is drawn.
     */
    private static final class PageSpriteButton extends Button {
        private final boolean left;

        PageSpriteButton(int x, int y, boolean left, OnPress press) {
            super(x, y, 9, 13, Component.empty(), press, DEFAULT_NARRATION);
            this.left = left;
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.blit(PLAN_TEXTURE, getX(), getY(), 0, left ? 201 : 212, 3, 9, 13, 256, 256);
        }
    }

}
