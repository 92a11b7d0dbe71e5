// Stand-in for Blaze3D's PoseStack: a stack of 2D translations for GUI drawing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] current = {0.0F, 0.0F};

    public void m_85836_() {
        stack.push(current.clone());
    }

    /** Depth is not drawn, so z only keeps the call's form. */
    public void m_252880_(float x, float y, float z) {
        current[0] += x;
        current[1] += y;
    }

    public void m_85849_() {
        current = stack.pop();
    }

    public float x() {
        return current[0];
    }

    public float y() {
        return current[1];
    }
}
