// Stand-in for Minecraft's BlockEntity: the data a block holds at its position.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
    /** Block entities are saved with the level's memory, so a change needs no marking. */
    public void m_6596_() {
    }
}
