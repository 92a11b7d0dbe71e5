// Stand-in for Minecraft's integrated server: levels, players, ticks, commands and saving, in memory.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.fml.ModLoader;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Map<UUID, PlayerAdvancements> advancementsByPlayer = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private ServerAdvancementManager advancements;
    private ServerPlayer localPlayer;
    /** The world seed that features read. */
    public long seed;

    private MinecraftServer(Path gameDir) {
        this.worldDir = gameDir.resolve("saves").resolve("world");
    }

    /** Loads the mod (once per JVM) and starts a server on the world in gameDir/saves/world. */
    public static MinecraftServer start(Path gameDir) {
        // Unlike the real server, it posts only ServerAboutToStartEvent and RegisterCommandsEvent,
        // not ServerStartingEvent or ServerStartedEvent. It runs no tick loop of its own, so time
        // passes only through tick().
        ModLoader.load(gameDir);
        MinecraftServer server = new MinecraftServer(gameDir);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        server.advancements = new ServerAdvancementManager();
        server.addLevel(Level.f_46428_, -64, 384, "overworld");
        server.addLevel(Level.f_46429_, 0, 256, "the_nether");
        server.addLevel(Level.END, 0, 256, "the_end");
        for (Path file : ModLoader.data("dimension")) {
            ResourceLocation typeId = new ResourceLocation(json(file).get("type").getAsString());
            JsonObject type = json(file.getParent().getParent().getParent().resolve(typeId.getNamespace())
                    .resolve("dimension_type").resolve(typeId.getPath() + ".json"));
            ResourceLocation id = dataId(file);
            server.addLevel(ResourceKey.m_135785_(Registries.f_256858_, id),
                    type == null ? -64 : type.get("min_y").getAsInt(), type == null ? 384 : type.get("height").getAsInt(),
                    type == null ? "overworld" : type.get("effects").getAsString());
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands));
        return server;
    }

    /** data/<ns>/<folder>/<path>.json as ns:path. */
    static ResourceLocation dataId(Path file) {
        String name = file.getFileName().toString();
        return new ResourceLocation(file.getParent().getParent().getFileName().toString(), name.substring(0, name.length() - 5));
    }

    private static JsonObject json(Path file) {
        if (!Files.exists(file)) return null;
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void addLevel(ResourceKey<Level> key, int minY, int height, String effects) {
        ResourceLocation id = key.m_135782_();
        Path dir = key == Level.f_46428_ ? worldDir : worldDir.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());
        levels.put(key, new ServerLevel(this, key, minY, height, new ResourceLocation(effects), dir));
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.id()).normalize();
    }

    /** The player whose client this is: the first to log in while there is none. */
    public ServerPlayer getLocalPlayer() {
        return localPlayer;
    }

    private Path playerFile(UUID id) {
        return worldDir.resolve("playerdata").resolve(id + ".dat");
    }

    /** Logs a player in to the overworld at 0.5, 64, 0.5 with the data saved for them. */
    public ServerPlayer login(String name) {
        // Every login starts at 0.5, 64, 0.5 in the overworld. Only ForgeData and advancements
        // come from the saved file, whereas the real server restores the whole player, position
        // and dimension included.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerLevel overworld = levels.get(Level.f_46428_);
        CompoundTag saved = DimensionDataStorage.read(playerFile(id));
        PlayerAdvancements progress = advancementsByPlayer.computeIfAbsent(id, key -> {
            PlayerAdvancements loaded = new PlayerAdvancements();
            if (saved != null) loaded.load(saved.m_128469_("Advancements"), advancements);
            return loaded;
        });
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(id, name), progress);
        if (saved != null) player.getPersistentData().merge(saved.m_128469_("ForgeData"));
        player.setPos(0.5D, 64.0D, 0.5D);
        player.setLevel(overworld);
        playerList.getPlayers().add(player);
        if (localPlayer == null) {
            localPlayer = player;
            Minecraft.m_91087_().join(this, player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("ForgeData", player.getPersistentData().m_6426_());
        // Advancement progress goes inside the player's .dat file here, whereas the real server
        // keeps it in a separate JSON file for each player.
        saved.m_128365_("Advancements", player.m_8960_().save());
        DimensionDataStorage.write(playerFile(player.m_20148_()), saved);
        playerList.getPlayers().remove(player);
        player.setLevel(null);
        if (player == localPlayer) {
            localPlayer = null;
            Minecraft.m_91087_().leave();
        }
    }

    /** Brings a dead player back in the overworld as a new entity, as the game does on respawn. */
    public ServerPlayer respawn(ServerPlayer dead) {
        dead.kill();
        ServerPlayer player = new ServerPlayer(this, levels.get(Level.f_46428_), dead.m_36316_(), dead.m_8960_());
        player.permissionLevel = dead.permissionLevel;
        player.setPos(0.5D, 64.0D, 0.5D);
        // Only the Clone event is posted, whereas the real respawn also posts PlayerRespawnEvent
        // and places the player at their respawn point rather than always in the overworld.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        dead.setLevel(null);
        player.setLevel(levels.get(Level.f_46428_));
        playerList.getPlayers().set(playerList.getPlayers().indexOf(dead), player);
        if (dead == localPlayer) {
            localPlayer = player;
            Minecraft.m_91087_().join(this, player);
        }
        return player;
    }

    /** Runs a command as the player; a refusal is told to them in red. Returns the command's result, 0 when refused. */
    public int runCommand(ServerPlayer player, String command) {
        try {
            return commands.execute(command.startsWith("/") ? command.substring(1) : command, player.createCommandSourceStack());
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED));
            return 0;
        }
    }

    /** One game tick, then the client's. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        Map<ServerLevel, List<ServerPlayer>> players = new LinkedHashMap<>();
        levels.values().forEach(level -> players.put(level, new ArrayList<>(level.players())));
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            for (ServerPlayer player : players.get(level)) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        Minecraft.m_91087_().tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Logs everyone out and saves each level's data. */
    public void stop() {
        // No ServerStoppingEvent or ServerStoppedEvent is posted, and only player files and each
        // level's saved data are written.
        new ArrayList<>(playerList.getPlayers()).forEach(this::logout);
        levels.values().forEach(level -> level.m_8895_().save());
    }
}
