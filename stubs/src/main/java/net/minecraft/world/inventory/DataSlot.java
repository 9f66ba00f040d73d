// Stand-in for Minecraft's DataSlot: one int a menu sends from server to client.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    public abstract int get();

    public abstract void set(int value);
}
