package com.branovel.zakarumtweaks.network;

import com.branovel.zakarumtweaks.client.RevelationsCinematicOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pacchetto inviato dal server al client per avviare il cinematic visivo
 * di Revelations.
 */
public class RevelationsCinematicPacket {

    /**
     * No payload: encode writes nothing and decode returns a fresh empty instance.
     */
    public static void encode(RevelationsCinematicPacket msg, FriendlyByteBuf buf) {}

    public static RevelationsCinematicPacket decode(FriendlyByteBuf buf) {
        return new RevelationsCinematicPacket();
    }

    public static void handle(RevelationsCinematicPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // startCinematic runs later via enqueueWork; the packet is flagged handled right away.
        context.enqueueWork(() -> {
            // Lato client: avvia il cinematic
            RevelationsCinematicOverlay.startCinematic();
        });
        context.setPacketHandled(true);
    }
}
