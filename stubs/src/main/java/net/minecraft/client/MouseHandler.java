// Stand-in for Minecraft's MouseHandler: whether the left button is held.
package net.minecraft.client;

public class MouseHandler {
    private boolean leftPressed;

    public boolean isLeftPressed() {
        return leftPressed;
    }

    public void setLeftPressed(boolean leftPressed) {
        this.leftPressed = leftPressed;
    }
}
