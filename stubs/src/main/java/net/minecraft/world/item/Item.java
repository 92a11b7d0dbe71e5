// Stand-in for Minecraft's Item: its properties and its use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public Rarity getRarity() {
        return properties.rarity;
    }

    public int getMaxStackSize() {
        return properties.maxStackSize;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public String toString() {
        return "Item{" + BuiltInRegistries.ITEM.getKey(this) + "}";
    }

    public static class Properties {
        private Rarity rarity = new Rarity("COMMON", null);
        private int maxStackSize = 64;

        public Properties m_41497_(Rarity value) {
            rarity = value;
            return this;
        }

        public Properties m_41487_(int value) {
            maxStackSize = value;
            return this;
        }
    }
}
