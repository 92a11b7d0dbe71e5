// Stand-in for Minecraft's Rarity with Forge's create: a name and a colour.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public record Rarity(String name, ChatFormatting color) {
    public static final Rarity EPIC = new Rarity("EPIC", ChatFormatting.LIGHT_PURPLE);

    public static Rarity create(String name, ChatFormatting color) {
        return new Rarity(name, color);
    }
}
