// Stand-in for Minecraft's Heightmap: its types; the stand-in level counts every non-air block.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
