// Stand-in for Minecraft's GuiGraphics: records what a screen draws (strings, texture regions, items, tooltips) at their screen positions.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Records each draw as a string, texture region, item or tooltip in lists that the accessors below
 * expose, unlike Minecraft's GuiGraphics, which renders to the screen.
 */
public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color) {
    }

    /** found tells whether the texture exists as assets/<namespace>/<path> on the classpath. */
    public record Blit(ResourceLocation texture, boolean found, int x, int y, float u, float v, int width, int height) {
    }

    public record DrawnItem(ItemStack stack, int x, int y) {
    }

    /** Whether each texture exists, looked up once rather than on every draw. */
    private static final Map<ResourceLocation, Boolean> TEXTURES_FOUND = new ConcurrentHashMap<>();

    private final PoseStack pose = new PoseStack();
    private final List<DrawnString> strings = new ArrayList<>();
    private final List<Blit> blits = new ArrayList<>();
    private final List<DrawnItem> items = new ArrayList<>();
    private final List<String> tooltips = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        strings.add(new DrawnString(text, pose.transformX(x), pose.transformY(y), color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** Breaks the text at spaces into lines no wider than the given width. */
    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // A single word wider than the width stays whole on its own line here, unlike
            // Minecraft's splitter, which breaks inside such a word.
            if (line.length() > 0 && font.width(line + " " + word) > width) {
                drawString(font, line.toString(), x, y, color, false);
                y += font.lineHeight;
                line.setLength(0);
            }
            line.append(line.length() == 0 ? "" : " ").append(word);
        }
        drawString(font, line.toString(), x, y, color, false);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(texture, x, y, 0, u, v, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        boolean found = TEXTURES_FOUND.computeIfAbsent(texture, id -> Thread.currentThread().getContextClassLoader()
            .getResource("assets/" + id.getNamespace() + "/" + id.getPath()) != null);
        // The blit offset and the texture's full width and height are dropped from the record.
        blits.add(new Blit(texture, found, pose.transformX(x), pose.transformY(y), u, v, width, height));
    }

    /** Plain colour fills (backgrounds, scrollbars) are not recorded. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(new DrawnItem(stack, pose.transformX(x), pose.transformY(y)));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count text is recorded; Minecraft also draws the durability bar and the
        // cooldown overlay.
        if (stack.getCount() > 1) drawString(font, Integer.toString(stack.getCount()), x + 17 - font.width("" + stack.getCount()), y + 9, 0xFFFFFF, true);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        // Only the text is kept; the mouse position and font are ignored.
        tooltips.add(text.getString());
    }

    /** Clipping is not modelled: the caller's own bounds decide what is drawn. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public List<DrawnString> strings() {
        return strings;
    }

    public List<String> texts() {
        return strings.stream().map(DrawnString::text).toList();
    }

    public List<Blit> blits() {
        return blits;
    }

    public List<DrawnItem> items() {
        return items;
    }

    public List<String> tooltips() {
        return tooltips;
    }
}
