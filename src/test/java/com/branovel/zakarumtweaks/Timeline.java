package com.branovel.zakarumtweaks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Ticks a server and notes what a player is sent, as "tick sound" for the mod's sounds (the
 * first-join intro left out) and "tick packetN[on]" for the mod's channel messages (decodable only
 * while the player is not the client's local one, whose client reads them).
 */
final class Timeline {

    final List<String> log = new ArrayList<>();
    ServerPlayer player;
    int now;
    private int seen;

    Timeline(ServerPlayer player) {
        watch(player);
    }

    /** Follows the player's new entity after a relog or a respawn. */
    void watch(ServerPlayer player) {
        this.player = player;
        seen = player.f_8906_.getSent().size();
    }

    void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            now++;
            read();
        }
    }

    void read() {
        List<Packet> sent = player.f_8906_.getSent();
        for (; seen < sent.size(); seen++) {
            if (sent.get(seen) instanceof ClientboundSoundPacket sound) {
                ResourceLocation id = sound.sound().value().m_11660_();
                if (id.getNamespace().equals("zakarumtweaks") && !id.getPath().startsWith("apollyon.intro"))
                    log.add(now + " " + id.getPath());
            } else if (sent.get(seen) instanceof ClientboundCustomPayloadPacket payload) {
                FriendlyByteBuf data = payload.data();
                log.add(now + " packet" + data.readByte() + (data.readableBytes() > 0 ? data.readBoolean() : ""));
            }
        }
    }
}
