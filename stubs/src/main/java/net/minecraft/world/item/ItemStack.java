// Stand-in for Minecraft's ItemStack: an item, a count and a custom name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    /**
     * Fixed here, though Minecraft's stack count can be changed.
     */
    private final int count;
    private Component hoverName;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public ItemStack m_41714_(Component name) {
        hoverName = name;
        return this;
    }

    /** The custom name, or null. */
    public Component getHoverName() {
        // Minecraft gives the item's own name instead of null.
        return hoverName;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
