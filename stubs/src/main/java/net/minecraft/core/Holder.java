// Stand-in for Minecraft's Holder: a registered value as packets carry it.
package net.minecraft.core;

public record Holder<T>(T value) {}
