package com.branovel.zakarumtweaks;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;

/**
 * Starts the stand-in game on fresh worlds and reads what a player was sent. The mod loads once,
 * with its config under GAME_DIR.
 */
final class Worlds {

    static final Path GAME_DIR = newDir();
    static final ResourceKey<Level> REVELATIONS =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("zakarumtweaks", "revelations"));

    static {
        ModLoader.load(GAME_DIR);
    }

    private Worlds() {}

    static Path newDir() {
        try {
            return Files.createTempDirectory("zakarumtweaks");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static MinecraftServer start() {
        return MinecraftServer.start(newDir());
    }

    /** The plain text of every chat line sent to the player, oldest first. */
    static List<String> chat(ServerPlayer player) {
        return player.f_8906_.getSent().stream()
                .filter(ClientboundSystemChatPacket.class::isInstance)
                .map(packet -> ((ClientboundSystemChatPacket) packet).content().getString())
                .toList();
    }

    /** The id of every sound sent to the player, oldest first. */
    static List<String> sounds(ServerPlayer player) {
        return player.f_8906_.getSent().stream()
                .filter(ClientboundSoundPacket.class::isInstance)
                .map(packet -> ((ClientboundSoundPacket) packet).sound().value().m_11660_().toString())
                .toList();
    }
}
