// Stand-in for Minecraft's Mth: the clamp, smoothstep and lerps the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** 3t² - 2t³: 0 at 0, 1 at 1, flat at both ends. */
    public static double m_14197_(double t) {
        return t * t * (3.0D - 2.0D * t);
    }

    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
