/*
 * Tracks a horizontal window of up to eight step cells over a list of steps and converts it into
 * pixel positions for icons and a scrollbar thumb. updateSteps copies the list only when it
 * changed and then jumps to the end so the newest steps are visible; scrollTo and scrollBy clamp
 * to 0..maxScroll.
 */
package com.brararen.tfcblacksmithsblueprint.client;

import java.util.List;

public final class DesignDeskStepViewport<T> {
    public static final int PANEL_WIDTH = 176;
    public static final int ICON_SIZE = 16;
    public static final int CELL_WIDTH = 20;
    public static final int VISIBLE_COUNT = 8;
    public static final int TRACK_WIDTH = CELL_WIDTH * VISIBLE_COUNT;
    public static final int TRACK_LEFT = 8;

    private List<T> steps = List.of();
    private int firstVisible;

    public boolean updateSteps(List<T> newSteps) {
        if (steps.equals(newSteps)) {
            return false;
        }
        steps = List.copyOf(newSteps);
        firstVisible = maxScroll();
        return true;
    }

    public int firstVisible() {
        return firstVisible;
    }

    public int maxScroll() {
        return Math.max(0, steps.size() - VISIBLE_COUNT);
    }

    public int visibleCount() {
        return Math.min(VISIBLE_COUNT, steps.size());
    }

    /**
     * Centres the icon in its cell: cell 2 gives 8 + 40 + 2 = 50.
     */
    public int iconLeft(int cellIndex) {
        return TRACK_LEFT + cellIndex * CELL_WIDTH + (CELL_WIDTH - ICON_SIZE) / 2;
    }

    public void scrollTo(int position) {
        firstVisible = Math.max(0, Math.min(maxScroll(), position));
    }

    public void scrollBy(int delta) {
        scrollTo(firstVisible + delta);
    }

    public int thumbWidth() {
        if (steps.size() <= VISIBLE_COUNT) {
            return TRACK_WIDTH;
        }
        // Proportional width with a 12 px minimum: 20 steps give 160 * 8 / 20 = 64 px.
        return Math.max(12, TRACK_WIDTH * VISIBLE_COUNT / steps.size());
    }

    public int thumbLeft() {
        int maxScroll = maxScroll();
        return maxScroll == 0 ? TRACK_LEFT : TRACK_LEFT + ((TRACK_WIDTH - thumbWidth()) * firstVisible / maxScroll);
    }
}
