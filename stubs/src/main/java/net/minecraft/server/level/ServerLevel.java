// Stand-in for Minecraft's ServerLevel: a dimension on the server with its players, entities and data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final int minY;
    private final int height;
    private final ResourceLocation effects;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final List<ParticleOptions> particlesSent = new ArrayList<>();
    private final RandomSource random = RandomSource.m_216327_();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height, ResourceLocation effects, Path dir) {
        super(dimension, false);
        this.server = server;
        this.minY = minY;
        this.height = height;
        this.effects = effects;
        this.dataStorage = new DimensionDataStorage(dir);
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The dimension type's effects id, which the client draws the level with. */
    public ResourceLocation effects() {
        return effects;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    void addPlayer(ServerPlayer player) {
        players.add(player);
    }

    void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.m_20148_(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_());
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities.values());
    }

    public Entity m_8791_(UUID id) {
        Entity entity = entities.get(id);
        return entity != null ? entity : players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerLevel m_6018_() {
        return this;
    }

    /**
     * Sends nothing: it records the type and returns the number of players in the level, whereas
     * the real method counts only the players close enough to be sent the particles.
     */
    public int m_8767_(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSent.add(type);
        return players.size();
    }

    public List<ParticleOptions> getParticlesSent() {
        return particlesSent;
    }

    /** The y above the highest non-air block of the column, or the minimum height where there is none. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = m_151558_() - 1; y >= minY; y--) {
            if (!m_8055_(pos.m_122178_(x, y, z)).m_60795_()) return y + 1;
        }
        return minY;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    public int m_141937_() {
        return minY;
    }

    public int m_151558_() {
        return minY + height;
    }

    /**
     * Sea level is 63 in every level, whereas the real value comes from the dimension's generator
     * settings, and the nether's is 32.
     */
    public int m_5736_() {
        return 63;
    }

    /** Loads a chunk: every chunk is already held in memory. */
    public void m_6325_(int chunkX, int chunkZ) {
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public RandomSource m_213780_() {
        return random;
    }

    @Override
    public long m_7328_() {
        return server.seed;
    }

    /** Sends the sound to each player within 16 blocks (more for louder sounds) but player. */
    @Override
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16.0D * Math.max(volume, 1.0F);
        for (ServerPlayer near : List.copyOf(players)) {
            double dx = near.m_20185_() - x;
            double dy = near.m_20186_() - y;
            double dz = near.m_20189_() - z;
            if (near == player || dx * dx + dy * dy + dz * dz > range * range) continue;
            near.f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(sound), source,
                    x, y, z, volume, pitch, random.m_188505_()));
        }
    }

    public void tick() {
        gameTime++;
        dayTime++;
    }
}
