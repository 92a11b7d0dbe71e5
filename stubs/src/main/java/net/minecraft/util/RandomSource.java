// Stand-in for Minecraft's RandomSource, handed on to java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random, where Minecraft's RandomSource is an interface, not a class.
 */
public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource m_216327_() {
        return new RandomSource(new Random());
    }

    public static RandomSource m_216335_(long seed) {
        return new RandomSource(new Random(seed));
    }

    public long m_188505_() {
        return random.nextLong();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }
}
