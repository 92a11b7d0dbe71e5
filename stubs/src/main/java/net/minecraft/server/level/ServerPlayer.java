// Stand-in for Minecraft's ServerPlayer: a player on the server, with connection, game mode and teleports.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final PlayerAdvancements advancements;
    /** 0 for a plain player, 2 and up for an operator. */
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, PlayerAdvancements advancements) {
        super(level, profile);
        this.f_8924_ = server;
        this.advancements = advancements;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /**
     * Only the type changes here, whereas the real method also posts PlayerChangeGameModeEvent,
     * which can cancel it, and tells the client.
     */
    public void setGameMode(GameType type) {
        f_8941_.type = type;
    }

    @Override
    public boolean m_7500_() {
        return f_8941_.type == GameType.CREATIVE;
    }

    @Override
    public void m_213846_(Component message) {
        f_8906_.m_9829_(new ClientboundSystemChatPacket(message));
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(sound), source,
                m_20185_(), m_20186_(), m_20189_(), volume, pitch, m_217043_().m_188505_()));
    }

    public void m_8999_(ServerLevel dest, double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        m_146922_(yRot);
        setXRot(xRot);
        if (dest != level) moveTo(dest);
    }

    /** Arrives where the teleporter says, by default at the level's spawn at 0.5, sea level + 1, 0.5. */
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        PortalInfo info = teleporter.getPortalInfo(this, dest, target -> new PortalInfo(
                new Vec3(0.5D, target.m_5736_() + 1, 0.5D), Vec3.f_82478_, m_146908_(), m_146909_()));
        setPos(info.pos.f_82479_, info.pos.f_82480_, info.pos.f_82481_);
        m_20256_(info.speed);
        m_146922_(info.yRot);
        setXRot(info.xRot);
        if (dest != level) moveTo(dest);
        return this;
    }

    /**
     * No EntityTravelToDimensionEvent is posted first, so no handler can cancel the move as it can
     * in Forge.
     */
    private void moveTo(ServerLevel dest) {
        ServerLevel from = m_284548_();
        from.removePlayer(this);
        level = dest;
        dest.addPlayer(this);
        f_8906_.m_9829_(new ClientboundRespawnPacket(dest.m_46472_()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), dest.m_46472_()));
    }

    /** Joins or leaves a level without a teleport: the server's log in, log out and respawn. */
    public void setLevel(ServerLevel dest) {
        if (level != null) m_284548_().removePlayer(this);
        level = dest;
        if (dest != null) dest.addPlayer(this);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, f_8924_, permissionLevel);
    }
}
