// Stand-in for Minecraft's Item: its properties and its use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    public Item(Properties properties) {
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public String toString() {
        return "Item{" + BuiltInRegistries.ITEM.getKey(this) + "}";
    }

    /** Rarity and stack size show only in the game's screens, which the stand-in has not. */
    public static class Properties {
        public Properties m_41497_(Rarity value) {
            return this;
        }

        public Properties m_41487_(int value) {
            return this;
        }
    }
}
