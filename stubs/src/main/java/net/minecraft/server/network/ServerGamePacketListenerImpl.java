// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; the local player's client gets each packet.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final List<Packet> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet packet) {
        sent.add(packet);
        if (player.f_8924_.getLocalPlayer() == player) Minecraft.m_91087_().handle(packet);
    }

    /** Every packet sent to this player, oldest first. */
    public List<Packet> getSent() {
        return sent;
    }
}
