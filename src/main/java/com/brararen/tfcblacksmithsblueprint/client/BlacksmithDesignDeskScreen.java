/*
 * Draws the design desk container screen from one 256x296 texture: the panel, work and target
 * markers, the recipe's rule icons tinted by whether the preview matches them, the last forge
 * steps, and a horizontally scrolling row of the steps being edited. Every button sends a numeric
 * id to the server through the container button click: 8 selects a recipe, 0 to 4 are the desk
 * actions, and 10 plus the index into ForgeStep.VALUES adds that step. Each render first syncs the
 * step viewport with the menu's editing steps. The scrollbar drag state is kept across the press,
 * drag and release handlers.
 */
package com.brararen.tfcblacksmithsblueprint.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.brararen.tfcblacksmithsblueprint.forge.ForgePreviewService;
import com.brararen.tfcblacksmithsblueprint.menu.BlacksmithDesignDeskMenu;

import java.util.List;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Native TFC-sized desk panel. Icons, buttons and preview indicators are drawn from regions
 * of the desk texture.
 */
public final class BlacksmithDesignDeskScreen extends AbstractContainerScreen<BlacksmithDesignDeskMenu> {
    private static final ResourceLocation DESIGN_DESK_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "tfcblacksmithsblueprint", "textures/gui/design_desk.png");
    /**
     * Sheet size passed to every blit so texture coordinates map into the 256x296 atlas instead of
     * a 256x256 default.
     */
    private static final int TEXTURE_WIDTH = 256;
    private static final int TEXTURE_HEIGHT = 296;
    /** Vertical offset of the forge-step icons within the desk texture. */
    private static final int FORGE_STEP_TEXTURE_Y_OFFSET = 40;
    /**
     * Panel-relative y of the edited step icons; the wheel-scroll area starts here.
     */
    private static final int STEP_VIEW_TOP = 108;
    /**
     * Panel-relative y of the scrollbar track, which is STEP_TRACK_HEIGHT pixels tall, so the
     * track spans 136 to 140.
     */
    private static final int STEP_TRACK_TOP = 136;
    private static final int STEP_TRACK_HEIGHT = 5;
    /**
     * Upper bound for the work and target label scale; renderLabels shrinks it further when either
     * label is too wide.
     */
    private static final float WORK_LABEL_SCALE = 0.75F;
    /**
     * Holds the scroll position and decides which edited steps are visible and where their icons
     * and the thumb sit.
     */
    private final DesignDeskStepViewport<ForgeStep> stepViewport = new DesignDeskStepViewport<>();
    /**
     * Set by a left press on the track and cleared on release or when the viewport reports a new
     * step list.
     */
    private boolean draggingStepScrollbar;
    /**
     * Horizontal distance from the thumb's left edge to the cursor at grab time, so dragging keeps
     * the thumb under the same point instead of jumping.
     */
    private double stepScrollbarDragOffset;

    public BlacksmithDesignDeskScreen(BlacksmithDesignDeskMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = DesignDeskStepViewport.PANEL_WIDTH;
        this.imageHeight = 247;
        // With a panel height of 247 the inventory label sits at y 155.
        this.inventoryLabelY = this.imageHeight - 92;
    }

    @Override
    protected void init() {
        // super.init computes leftPos and topPos, which every button position below is offset
        // from, so it must run first.
        super.init();
        int x = this.leftPos;
        int y = this.topPos;
        addRenderableWidget(new RecipePlanButton(x + 137, y + 56, b -> click(8)));
        // Action buttons sit 18 px apart in one row; the last argument is the icon's y in texture
        // column 236 (18, 36, 54, 72, 90).
        addRenderableWidget(new DeskActionButton(x + 34, y + 145, 18,
                Component.translatable("gui.tfcblacksmithsblueprint.clear"), b -> click(0)));
        addRenderableWidget(new DeskActionButton(x + 52, y + 145, 36,
                Component.translatable("gui.tfcblacksmithsblueprint.backspace"), b -> click(1)));
        addRenderableWidget(new DeskActionButton(x + 70, y + 145, 54,
                Component.translatable("gui.tfcblacksmithsblueprint.save"), b -> click(2)));
        addRenderableWidget(new DeskActionButton(x + 88, y + 145, 72,
                Component.translatable("gui.tfcblacksmithsblueprint.make"), b -> click(3)));
        addRenderableWidget(new DeskActionButton(x + 106, y + 145, 90,
                Component.translatable("gui.tfcblacksmithsblueprint.copy"), b -> click(4)));

        ForgeStep[] steps = ForgeStep.VALUES;
        for (int i = 0; i < steps.length; i++) {
            // A final copy of the loop index is needed so each lambda captures its own id.
            final int stepIndex = i;
            // Each step button is placed by the step's own buttonX and buttonY offsets from the
            // panel origin.
            addRenderableWidget(new StepIconButton(x, y, steps[i], b -> click(10 + stepIndex)));
        }
    }

    /**
     * Does nothing when there is no client game mode; otherwise the id reaches the server-side
     * menu for this container.
     */
    private void click(int id) {
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Runs before super.render so renderBg and renderLabels see the updated viewport; when
        // updateSteps returns true any drag in progress is dropped.
        if (this.stepViewport.updateSteps(this.menu.editingSteps())) {
            this.draggingStepScrollbar = false;
        }
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(DESIGN_DESK_TEXTURE, this.leftPos, this.topPos, 0.0F, 0.0F,
                this.imageWidth, this.imageHeight, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        this.renderStepScrollbar(graphics);

        ForgePreviewService.Preview preview = this.menu.preview();
        // Markers are only drawn when there is a positive target.
        if (preview.target() > 0) {
            // Work and target are clamped to pixel positions 0 to 145 along the bar, e.g. work 200
            // draws at 145 and work -3 at 0.
            int previewWork = Math.max(0, Math.min(145, preview.work()));
            int acceptableWork = Math.max(0, Math.min(145, preview.target()));
            int tolerance = this.menu.acceptableWorkRange();
            // A tolerance below 2 gets a single target marker; otherwise brackets at target minus
            // and plus tolerance, clamped to the bar.
            if (tolerance < 2) {
                graphics.blit(DESIGN_DESK_TEXTURE, this.leftPos + 11 + acceptableWork,
                        this.topPos + 98, 0, 181.0F, 0.0F, 5, 5, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            } else {
                int left = Math.max(0, acceptableWork - tolerance);
                int right = Math.min(145, acceptableWork + tolerance);
                graphics.blit(DESIGN_DESK_TEXTURE, this.leftPos + 11 + left, this.topPos + 96,
                        0, 176.0F, 7.0F, 7, 7, TEXTURE_WIDTH, TEXTURE_HEIGHT);
                graphics.blit(DESIGN_DESK_TEXTURE, this.leftPos + 11 + right, this.topPos + 96,
                        0, 186.0F, 7.0F, 7, 7, TEXTURE_WIDTH, TEXTURE_HEIGHT);
                // Fills 1 px segments between the brackets, e.g. target 60 with tolerance 5 gives
                // left 55, right 65 and segments for p 57 to 64.
                for (int p = left + 2; p < right; p++) {
                    graphics.blit(DESIGN_DESK_TEXTURE, this.leftPos + 15 + p, this.topPos + 94,
                            0, 192.0F, 1.0F, 5, 1, TEXTURE_WIDTH, TEXTURE_HEIGHT);
                }
                // A centre marker is added only when the tolerance is above 2, at the midpoint of
                // the clamped brackets.
                if (tolerance > 2) {
                    graphics.blit(DESIGN_DESK_TEXTURE, this.leftPos + 13 + (left + right) / 2,
                            this.topPos + 94, 0, 181.0F, 5.0F, 5, 5, TEXTURE_WIDTH, TEXTURE_HEIGHT);
                }
            }
            // The current work marker is drawn last, on the row below the target markers.
            graphics.blit(DESIGN_DESK_TEXTURE, this.leftPos + 11 + previewWork,
                    this.topPos + 104, 0, 176.0F, 0.0F, 5, 5, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are panel-relative because the container screen translates by leftPos
        // and topPos before calling renderLabels.
        graphics.drawString(this.font, this.title, 10, 10, 0x404040, false);

        ForgePreviewService.Preview preview = this.menu.preview();
        if (this.menu.editingRecipe() != null) {
            boolean samplePlaced = !this.menu.sampleStack().isEmpty();
            // The work value is shown as unknown only when no sample is placed and the preview is
            // out of bounds.
            Component workLabel = !samplePlaced && !preview.inBounds()
                    ? Component.translatable("gui.tfcblacksmithsblueprint.unknown_work")
                    : Component.translatable("gui.tfcblacksmithsblueprint.work", preview.work());
            Component targetLabel = Component.translatable("gui.tfcblacksmithsblueprint.target", preview.target());
            // Both labels share one scale: the smallest of 0.75, 79 over the work label width and
            // 77 over the target label width, e.g. a 120 px work label gives about 0.658;
            // Math.max(1, ...) avoids dividing by zero for empty text.
            float scale = Math.min(WORK_LABEL_SCALE,
                    Math.min(79.0F / Math.max(1, this.font.width(workLabel)),
                            77.0F / Math.max(1, this.font.width(targetLabel))));
            graphics.pose().pushPose();
            graphics.pose().translate(8.0F, 93.0F, 0.0F);
            graphics.pose().scale(scale, scale, 1.0F);
            graphics.drawString(this.font, workLabel, 0, 0, 0x404040, false);
            // The translation is in scaled units, so dividing by scale puts the target label 83
            // screen pixels to the right of the work label.
            graphics.pose().translate(83.0F / scale, 0.0F, 0.0F);
            graphics.drawString(this.font, targetLabel, 0, 0, 0x404040, false);
            graphics.pose().popPose();
        }

        if (this.menu.editingRecipe() != null) {
        this.menu.editingRecipeHolder().ifPresent(holder -> {
            var rules = holder.value().getRules();
            // At most six rules are drawn, 19 px apart; a null rule is skipped and leaves its slot
            // empty.
            for (int ruleIndex = 0; ruleIndex < rules.size() && ruleIndex < 6; ruleIndex++) {
                var rule = rules.get(ruleIndex);
                if (rule == null) {
                    continue;
                }
                int offset = ruleIndex * 19;
                graphics.blit(DESIGN_DESK_TEXTURE, 61 + offset, 13, 0,
                        rule.iconX(), rule.iconY() - 16 + FORGE_STEP_TEXTURE_Y_OFFSET,
                        16, 16, TEXTURE_WIDTH, TEXTURE_HEIGHT);
                // A rule counts as matched only if the preview has an entry at its index and that
                // entry is TRUE; missing entries show as unmatched.
                boolean matched = ruleIndex < preview.ruleMatches().size()
                        && Boolean.TRUE.equals(preview.ruleMatches().get(ruleIndex));
                if (matched) {
                    // Green tint for matched rules, orange otherwise; the tint only applies to the
                    // overlay frame blitted next.
                    RenderSystem.setShaderColor(0.0F, 0.6F, 0.2F, 1.0F);
                } else {
                    RenderSystem.setShaderColor(1.0F, 0.4F, 0.0F, 1.0F);
                }
                graphics.blit(DESIGN_DESK_TEXTURE, 59 + offset, 13, 0,
                        198.0F, rule.overlayY(), 20, 22,
                        TEXTURE_WIDTH, TEXTURE_HEIGHT);
                // Resets the shader colour so later blits are not tinted.
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            }
        });
        }

        List<ForgeStep> nativeHistory = preview.lastSteps();
        // Up to five recent steps, drawn right to left from x 99, so the first entry is rightmost.
        int historyCount = Math.min(5, nativeHistory.size());
        for (int i = 0; i < historyCount; i++) {
            ForgeStep step = nativeHistory.get(i);
            graphics.blit(DESIGN_DESK_TEXTURE, 99 - i * 19, 34, 0,
                    step.iconX(), forgeStepTextureY(step), 16, 16, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }

        List<ForgeStep> editing = this.menu.editingSteps();
        int visible = this.stepViewport.visibleCount();
        // Draws the visible window of the edited steps, starting at firstVisible; each icon gets
        // its 1-based position number centred under it.
        for (int i = 0; i < visible; i++) {
            int index = this.stepViewport.firstVisible() + i;
            ForgeStep step = editing.get(index);
            int iconLeft = this.stepViewport.iconLeft(i);
            graphics.blit(DESIGN_DESK_TEXTURE, iconLeft, STEP_VIEW_TOP, 0,
                step.iconX(), forgeStepTextureY(step), 16, 16, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            String stepNumber = Integer.toString(index + 1);
            graphics.drawString(this.font, stepNumber, iconLeft + 8 - this.font.width(stepNumber) / 2, 125, 0x404040, false);
        }
    }

    private int stepThumbWidth() {
        return this.stepViewport.thumbWidth();
    }

    private int stepThumbLeft() {
        // The viewport gives the thumb position relative to the panel; adding leftPos converts it
        // to screen x.
        return this.leftPos + this.stepViewport.thumbLeft();
    }

    private void renderStepScrollbar(GuiGraphics graphics) {
        int trackLeft = this.leftPos + DesignDeskStepViewport.TRACK_LEFT;
        int trackTop = this.topPos + STEP_TRACK_TOP;
        graphics.fill(trackLeft, trackTop, trackLeft + DesignDeskStepViewport.TRACK_WIDTH, trackTop + STEP_TRACK_HEIGHT, 0xFF555555);
        int thumbWidth = stepThumbWidth();
        // The thumb is drawn lighter when maxScroll is 0, i.e. all steps fit and there is nothing
        // to scroll.
        int thumbColor = this.stepViewport.maxScroll() == 0 ? 0xFF9A9A9A : 0xFF303030;
        graphics.fill(stepThumbLeft(), trackTop, stepThumbLeft() + thumbWidth,
                trackTop + STEP_TRACK_HEIGHT, thumbColor);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Over the step icons or the track, each wheel notch moves one step: scrolling down moves
        // forward, up moves back, and the event is consumed.
        if (scrollY != 0.0D && isOverStepScrollArea(mouseX, mouseY)) {
            this.stepViewport.scrollBy(scrollY < 0.0D ? 1 : -1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left press on the track starts a drag, and only when there is something to
        // scroll.
        if (button == 0 && isOverStepTrack(mouseX, mouseY) && this.stepViewport.maxScroll() > 0) {
            int thumbLeft = stepThumbLeft();
            int thumbWidth = stepThumbWidth();
            // Pressing on the thumb keeps the grab point; pressing elsewhere centres the thumb on
            // the cursor and jumps there at once.
            if (mouseX >= thumbLeft && mouseX < thumbLeft + thumbWidth) {
                this.stepScrollbarDragOffset = mouseX - thumbLeft;
            } else {
                this.stepScrollbarDragOffset = thumbWidth / 2.0D;
                updateStepScrollFromMouse(mouseX);
            }
            this.draggingStepScrollbar = true;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.draggingStepScrollbar) {
            updateStepScrollFromMouse(mouseX);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && this.draggingStepScrollbar) {
            this.draggingStepScrollbar = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private boolean isOverStepScrollArea(double mouseX, double mouseY) {
        // Covers the icon row and the track: y from STEP_VIEW_TOP down to the track's bottom edge,
        // 108 up to 140.
        return mouseX >= this.leftPos + DesignDeskStepViewport.TRACK_LEFT && mouseX < this.leftPos + DesignDeskStepViewport.TRACK_LEFT + DesignDeskStepViewport.TRACK_WIDTH
                && mouseY >= this.topPos + STEP_VIEW_TOP && mouseY < this.topPos + STEP_TRACK_TOP + STEP_TRACK_HEIGHT;
    }

    private boolean isOverStepTrack(double mouseX, double mouseY) {
        // Covers only the track strip, y 136 to 140.
        return mouseX >= this.leftPos + DesignDeskStepViewport.TRACK_LEFT && mouseX < this.leftPos + DesignDeskStepViewport.TRACK_LEFT + DesignDeskStepViewport.TRACK_WIDTH
                && mouseY >= this.topPos + STEP_TRACK_TOP && mouseY < this.topPos + STEP_TRACK_TOP + STEP_TRACK_HEIGHT;
    }

    private void updateStepScrollFromMouse(double mouseX) {
        // Maps the cursor to a scroll position, e.g. 100 px of free track, max scroll 8 and the
        // thumb's left edge 40 px in gives 0.4 times 8, which rounds to 3.
        int available = DesignDeskStepViewport.TRACK_WIDTH - stepThumbWidth();
        int max = this.stepViewport.maxScroll();
        // With no free track or nothing to scroll, the position is reset to 0 instead of dividing
        // by zero.
        if (available <= 0 || max <= 0) {
            this.stepViewport.scrollTo(0);
            return;
        }
        double relative = mouseX - this.stepScrollbarDragOffset - (this.leftPos + DesignDeskStepViewport.TRACK_LEFT);
        double fraction = Math.max(0.0D, Math.min(1.0D, relative / available));
        this.stepViewport.scrollTo((int) Math.round(fraction * max));
    }

    private static int forgeStepTextureY(ForgeStep step) {
        // Step icons sit FORGE_STEP_TEXTURE_Y_OFFSET rows lower in this desk texture than their
        // own iconY.
        return step.iconY() + FORGE_STEP_TEXTURE_Y_OFFSET;
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The base tooltip is drawn first, then at most one rule tooltip over it.
        super.renderTooltip(graphics, mouseX, mouseY);
        if (this.menu.editingRecipe() == null) {
            return;
        }
        this.menu.editingRecipeHolder().ifPresent(holder -> {
            var rules = holder.value().getRules();
            for (int i = 0; i < rules.size() && i < 6; i++) {
                var rule = rules.get(i);
                if (rule == null) {
                    continue;
                }
                int x = this.leftPos + 64 + i * 19;
                int y = this.topPos + 16;
                // Each rule's hover area is the 10x10 interior (exclusive bounds) of its icon; the
                // return leaves the lambda, so only the first matching rule shows.
                if (mouseX > x && mouseX < x + 10 && mouseY > y && mouseY < y + 10) {
                    graphics.renderTooltip(this.font, rule.getDescriptionId(), mouseX, mouseY);
                    return;
                }
            }
        });
    }

    /**
     * Draws only the step icon, with no frame or pressed state; the tooltip key is built from the
     * step's serialized name.
     */
    private static final class StepIconButton extends Button {
        private final ForgeStep step;

        StepIconButton(int x, int y, ForgeStep step, OnPress press) {
            super(x + step.buttonX(), y + step.buttonY(), 16, 16,
                    Component.empty(), press, DEFAULT_NARRATION);
            this.step = step;
            setTooltip(Tooltip.create(Component.translatable(
                    "gui.tfcblacksmithsblueprint.step." + step.getSerializedName())));
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            g.blit(DESIGN_DESK_TEXTURE, getX(), getY(), 0, step.iconX(), forgeStepTextureY(step), 16, 16,
                    TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
    }

    /**
     * Draws an 18x18 frame from texture column 218 and a 16x16 icon from column 236 at iconY,
     * inset by 1 px.
     */
    private final class DeskActionButton extends Button {
        private final int iconY;

        DeskActionButton(int x, int y, int iconY, Component tooltip, OnPress press) {
            super(x, y, 18, 18, Component.empty(), press, DEFAULT_NARRATION);
            this.iconY = iconY;
            setTooltip(Tooltip.create(tooltip));
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            g.blit(DESIGN_DESK_TEXTURE, getX(), getY(), 0, 218.0F,
                    buttonSourceY(mouseX, mouseY, getX(), getY(), width, height), 18, 18,
                    TEXTURE_WIDTH, TEXTURE_HEIGHT);
            g.blit(DESIGN_DESK_TEXTURE, getX() + 1, getY() + 1, 0, 236.0F, iconY, 16, 16,
                    TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
    }

    private static int buttonSourceY(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Picks the pressed frame at row 18 only while the cursor is inside and the left mouse
        // button is held, otherwise row 0.
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        return inside && Minecraft.getInstance().mouseHandler.isLeftPressed() ? 18 : 0;
    }

    private final class RecipePlanButton extends Button {
        RecipePlanButton(int x, int y, OnPress onPress) {
            super(x, y, 18, 18, Component.empty(), onPress, DEFAULT_NARRATION);
            this.setTooltip(Tooltip.create(Component.translatable("gui.tfcblacksmithsblueprint.select_recipe")));
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            ItemStack output = ItemStack.EMPTY;

            // The recipe is looked up every frame; with no recipe, level or result the default
            // icon and select-recipe tooltip are shown.
            if (menu.editingRecipe() != null && minecraft != null && minecraft.level != null) {
                output = ForgePreviewService.findRecipe(minecraft.level, menu.editingRecipe())
                        .map(r -> r.value().getResultItem(minecraft.level.registryAccess()))
                        .orElse(ItemStack.EMPTY);
            }

            if (!output.isEmpty()) {
                g.blit(DESIGN_DESK_TEXTURE, getX(), getY(), 0, 218.0F,
                        buttonSourceY(mouseX, mouseY, getX(), getY(), width, height), 18, 18,
                        TEXTURE_WIDTH, TEXTURE_HEIGHT);
                g.renderItem(output, getX() + 1, getY() + 1);
                g.renderItemDecorations(font, output, getX() + 1, getY() + 1);
                // The tooltip is replaced on every frame so it follows whichever branch was drawn
                // last.
                this.setTooltip(Tooltip.create(output.getHoverName()));
            } else {
                g.blit(DESIGN_DESK_TEXTURE, getX(), getY(), 0, 218.0F,
                        buttonSourceY(mouseX, mouseY, getX(), getY(), width, height), 18, 18,
                        TEXTURE_WIDTH, TEXTURE_HEIGHT);
                g.blit(DESIGN_DESK_TEXTURE, getX() + 1, getY() + 1, 0, 236.0F, 0.0F, 16, 16,
                        TEXTURE_WIDTH, TEXTURE_HEIGHT);
                this.setTooltip(Tooltip.create(Component.translatable("gui.tfcblacksmithsblueprint.select_recipe")));
            }
        }
    }
}
