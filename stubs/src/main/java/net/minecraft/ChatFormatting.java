// Stand-in for Minecraft's ChatFormatting: the colours and styles the mod uses.
package net.minecraft;

public enum ChatFormatting { RED, WHITE, GRAY, LIGHT_PURPLE, BOLD }
