// Stand-in for Forge's PacketDistributor: where a channel's message is sent.
package net.minecraftforge.network;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/**
 * Only PLAYER exists in this stub; Forge also has ALL, SERVER and others.
 */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>((player, packet) -> player.get().f_8906_.m_9829_(packet));

    private final BiConsumer<Supplier<T>, Packet> sender;

    private PacketDistributor(BiConsumer<Supplier<T>, Packet> sender) {
        this.sender = sender;
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(packet -> sender.accept(target, packet));
    }

    public record PacketTarget(Consumer<Packet> send) {}
}
