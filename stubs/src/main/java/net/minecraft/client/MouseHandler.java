// Stand-in for Minecraft's MouseHandler: whether the left button is held.
package net.minecraft.client;

public class MouseHandler {
    private final boolean leftPressed = false;

    public boolean isLeftPressed() {
        return leftPressed;
    }
}
