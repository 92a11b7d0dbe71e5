// Stand-in for Minecraft's client: its level and player, chat, sounds, ticks and frames drawn into an image.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkRegistry;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The plain sky colour a frame starts from, before the dimension's effects and listeners. */
    private static final Vec3 SKY = new Vec3(0.47D, 0.65D, 1.0D);
    private static final List<String> HUD_OVERLAYS = List.of("crosshair", "hotbar", "chat_panel");

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window(427, 240);
    private final Camera camera = new Camera();
    private final List<Component> chat = new ArrayList<>();
    private MinecraftServer server;
    private boolean paused;
    private Consumer<String> echo = line -> {};

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean m_91104_() {
        return paused;
    }

    public void setPaused(boolean value) {
        paused = value;
    }

    /** Where each chat line and each sound received is also written: the launcher prints them. */
    public void setEcho(Consumer<String> value) {
        echo = value;
    }

    public List<Component> getChat() {
        return chat;
    }

    public void addChat(Component message) {
        chat.add(message);
        echo.accept(message.getString());
    }

    /** The integrated server's player joins: the client takes its level and player. */
    public void join(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        setLevel(player.m_9236_().m_46472_());
        f_91074_ = new LocalPlayer(f_91073_, player.m_36316_());
    }

    public void leave() {
        server = null;
        f_91073_ = null;
        f_91074_ = null;
        soundManager.stopAll();
    }

    private void setLevel(ResourceKey<Level> dimension) {
        f_91073_ = new ClientLevel(dimension, DimensionSpecialEffects.forType(server.m_129880_(dimension).effects()));
        f_91073_.setDayTime(server.m_129880_(dimension).getDayTime());
    }

    /** A packet from the server for the local player. */
    public void handle(Packet packet) {
        // Only these four packet kinds do anything here and any other packet is dropped, whereas
        // Minecraft's client handles every packet it receives.
        if (packet instanceof ClientboundSystemChatPacket chatPacket) {
            addChat(chatPacket.content());
        } else if (packet instanceof ClientboundSoundPacket sound) {
            echo.accept("[sound] " + sound.sound().value().m_11660_() + " (" + sound.source().name().toLowerCase() + ")");
            soundManager.m_120367_(new SimpleSoundInstance(sound.sound().value(), sound.source(), sound.volume(), sound.pitch()));
        } else if (packet instanceof ClientboundRespawnPacket respawn) {
            setLevel(respawn.dimension());
        } else if (packet instanceof ClientboundCustomPayloadPacket payload) {
            NetworkRegistry.channel(payload.channel()).receive(payload.data());
        }
    }

    public void tick() {
        // Each tick here only copies the server's day time and posts the START and END tick
        // events, whereas Minecraft's tick also runs the level, the player, screens and more.
        if (f_91073_ != null) f_91073_.setDayTime(server.m_129880_(f_91073_.m_46472_()).getDayTime());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Draws a frame: the fog colour as listeners leave it clears the screen, then each HUD overlay
     * whose Pre event is not cancelled (plain grey shapes), then RenderGuiEvent.Post.
     */
    public BufferedImage render(float partialTick) {
        int width = window.m_85445_();
        int height = window.m_85446_();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        Vec3 fog = SKY;
        if (f_91073_ != null) {
            float daylight = (float) Math.max(0.0D, Math.min(1.0D, Math.cos(f_91073_.m_46942_(partialTick) * Math.PI * 2.0D) * 2.0D + 0.5D));
            fog = f_91073_.effects().m_5927_(SKY, daylight);
        }
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(camera, partialTick,
                (float) fog.f_82479_, (float) fog.f_82480_, (float) fog.f_82481_);
        MinecraftForge.EVENT_BUS.post(event);
        // The frame is drawn into an image, with the fog colour as a flat fill in place of
        // Minecraft's rendered sky and world.
        graphics.m_280509_(0, 0, width, height,
                0xFF000000 | channel(event.getRed()) << 16 | channel(event.getGreen()) << 8 | channel(event.getBlue()));
        for (String overlay : HUD_OVERLAYS) {
            // This Pre event carries no overlay, window or graphics, unlike Forge's, so a listener
            // cannot tell which overlay it skips by cancelling.
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre())) continue;
            switch (overlay) {
                case "crosshair" -> graphics.m_280509_(width / 2 - 4, height / 2, width / 2 + 5, height / 2 + 1, 0xFFFFFFFF);
                case "hotbar" -> graphics.m_280509_(width / 2 - 91, height - 22, width / 2 + 91, height, 0xFF555555);
                default -> graphics.m_280509_(2, height - 70, 200, height - 30, 0x80000000);
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return image;
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255.0F)));
    }
}
