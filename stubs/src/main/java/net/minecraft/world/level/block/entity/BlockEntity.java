// Stand-in for Minecraft's BlockEntity: the data a block holds at its position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    private final BlockPos pos;
    private boolean changed;

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public void m_6596_() {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }
}
