// Stand-in for Mojang's PoseStack: a stack of 2D translations and scales applied to GUI coordinates.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps only a 2D offset and scale per pose and ignores the z arguments, unlike Mojang's
 * PoseStack, which keeps full 3D matrices.
 */
public final class PoseStack {
    /** Each pose is {translateX, translateY, scaleX, scaleY}. */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {0.0F, 0.0F, 1.0F, 1.0F});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public void scale(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[2] *= x;
        pose[3] *= y;
    }

    public int transformX(float x) {
        float[] pose = poses.peek();
        return Math.round(pose[0] + x * pose[2]);
    }

    public int transformY(float y) {
        float[] pose = poses.peek();
        return Math.round(pose[1] + y * pose[3]);
    }
}
