// Stand-in for Minecraft's Blocks: the blocks the mod names, registered under plain ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Each block carries only a solid flag, where Minecraft's blocks also have shapes, sounds and
 * other properties.
 */
public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(false));
    public static final Block f_50069_ = register("stone", new Block(true));
    public static final Block f_50087_ = register("chest", new ChestBlock());
    public static final Block f_50080_ = register("obsidian", new Block(true));
    public static final Block f_50259_ = register("end_stone", new Block(true));
    public static final Block f_50141_ = register("grass_block", new Block(true));
    public static final Block f_50034_ = register("grass", new Block(false));
    public static final Block f_50493_ = register("dirt", new Block(true));
    public static final Block f_50135_ = register("sand", new Block(true));
    public static final Block f_50599_ = register("coarse_dirt", new Block(true));

    private Blocks() {}

    /** Makes sure the blocks are registered. */
    public static void bootstrap() {}

    private static Block register(String id, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block);
    }
}
