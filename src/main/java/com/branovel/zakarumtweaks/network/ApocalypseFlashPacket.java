/*
 * Sends an empty signal from server to client: encode writes no bytes and decode just builds a new
 * instance, so the packet's arrival alone triggers ApocalypseFlashOverlay.startFlash.
 */
package com.branovel.zakarumtweaks.network;

import com.branovel.zakarumtweaks.client.ApocalypseFlashOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pacchetto inviato dal server al client per attivare il flash
 * dell'apocalisse.
 */
public class ApocalypseFlashPacket {

    public static void encode(ApocalypseFlashPacket msg, FriendlyByteBuf buf) {}

    public static ApocalypseFlashPacket decode(FriendlyByteBuf buf) {
        return new ApocalypseFlashPacket();
    }

    public static void handle(ApocalypseFlashPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork moves the overlay start from the network thread onto the client main thread,
        // and the packet is then marked handled.
        context.enqueueWork(() -> {
            // Lato client: attiva il flash
            ApocalypseFlashOverlay.startFlash();
        });
        context.setPacketHandled(true);
    }
}
