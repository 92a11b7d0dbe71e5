// Stand-in for Minecraft's ChestBlockEntity: 27 item slots.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int m_6643_() {
        return items.length;
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    /**
     * Only stores the stack, where Minecraft also caps its count and marks the chest changed.
     */
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
