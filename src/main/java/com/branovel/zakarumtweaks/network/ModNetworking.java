package com.branovel.zakarumtweaks.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Gestisce la registrazione del canale di rete e l’invio dei pacchetti custom di Zakarum Tweaks.
 * Non aggiunge effetti qui: la logica client (flash, overlay, ecc.) resta nei relativi handler.
 */
public class ModNetworking {

    /**
     * Both sides accept only this exact string, so peers holding a different value refuse the
     * channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zakarumtweaks", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids come from registration order, so client and server must call register once and in the
     * same order.
     */
    private static int packetId = 0;

    private ModNetworking() {}

    public static void register() {
        // Flash gets id 0, music 1, cinematic 2; reordering these calls shifts the ids. All three
        // are server-to-client only.
        CHANNEL.registerMessage(
                packetId++,
                ApocalypseFlashPacket.class,
                ApocalypseFlashPacket::encode,
                ApocalypseFlashPacket::decode,
                ApocalypseFlashPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
                packetId++,
                ApocalypseMusicPacket.class,
                ApocalypseMusicPacket::encode,
                ApocalypseMusicPacket::decode,
                ApocalypseMusicPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
                packetId++,
                RevelationsCinematicPacket.class,
                RevelationsCinematicPacket::encode,
                RevelationsCinematicPacket::decode,
                RevelationsCinematicPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }

    /**
     * Invia il pacchetto flash (client-side) al player specificato.
     */
    public static void sendFlashTo(ServerPlayer player) {
        // Targets one player's connection; the supplier just returns the given player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ApocalypseFlashPacket());
    }

    /**
     * Avvia la musica apocalittica sul client del player.
     */
    public static void startApocalypseMusic(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ApocalypseMusicPacket(true));
    }

    /**
     * Ferma la musica apocalittica sul client del player.
     */
    public static void stopApocalypseMusic(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ApocalypseMusicPacket(false));
    }

    /**
     * Avvia il cinematic visivo di Revelations sul client del player.
     */
    public static void startRevelationsCinematic(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RevelationsCinematicPacket());
    }
}
