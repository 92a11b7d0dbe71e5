/*
 * Tells the client to start or stop the apocalypse music with a single boolean: true calls
 * ApocalypseMusicHandler.start, false calls stop.
 */
package com.branovel.zakarumtweaks.network;

import com.branovel.zakarumtweaks.client.ApocalypseMusicHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pacchetto inviato dal server al client per avviare o fermare
 * la musica dell'apocalisse.
 */
public class ApocalypseMusicPacket {

    private final boolean start;

    public ApocalypseMusicPacket(boolean start) {
        this.start = start;
    }

    /**
     * encode and decode must stay symmetric, because the one boolean written here is the only
     * value decode reads back.
     */
    public static void encode(ApocalypseMusicPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.start);
    }

    public static ApocalypseMusicPacket decode(FriendlyByteBuf buf) {
        return new ApocalypseMusicPacket(buf.readBoolean());
    }

    public static void handle(ApocalypseMusicPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The start or stop call runs on the client main thread through enqueueWork, and the
        // packet is then marked handled.
        context.enqueueWork(() -> {
            if (msg.start) {
                ApocalypseMusicHandler.start();
            } else {
                ApocalypseMusicHandler.stop();
            }
        });
        context.setPacketHandled(true);
    }
}
