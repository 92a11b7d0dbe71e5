/*
 * Drives the apocalypse fight on a fresh test server and compares what happens against fixed
 * per-tick logs. The star is used through ZakaStarTest.use, or the fight is started directly with
 * ApocalypseBossFightHandler.startPhaseOne. A Timeline follows one player and records entries as
 * "tick label" strings. Waves are found by a persistent-data tag and killed right away, so each
 * phase follows the last as soon as the handler allows. The static block and the noMobs flag
 * decide whether wave spawns produce real Mob instances at all. Each test ends by stopping its
 * server.
 */
package com.branovel.zakarumtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branovel.zakarumtweaks.item.ZakaStarItem;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ApocalypseFightTest {

    /** While set, the other mods' mob types make a plain entity, no mob, so a wave tracks nothing. */
    static boolean noMobs;

    static {
        // The lambda reads noMobs each time an entity is created, not when the type is registered,
        // so flipping the flag inside a test changes only the spawns made while it is set. The
        // types are registered once per class load and are shared by every test.
        for (String id : List.of("goety:hostile_redstone_monstrosity", "goety:ender_keeper", "goety:endersent", "goety:wight",
                "eldritch_end:aberration", "eldritch_end:dendler", "born_in_chaos_v1:fallen_chaos_knight",
                "born_in_chaos_v1:missioner", "born_in_chaos_v1:lifestealer", "macabre:the_hollow_man", "macabre:split",
                "macabre:limbsplitter"))
            ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id),
                    new EntityType<Entity>((type, level) -> noMobs ? new Entity(level, UUID.randomUUID()) : new Mob(type, level)));
    }

    /**
     * JUnit builds a new instance for each test method by default, so each test gets its own
     * server and its own apocalypse level from these initializers.
     */
    private final MinecraftServer server = Worlds.start();
    private final ServerLevel apocalypse = server.m_129880_(ZakaStarItem.APOCALYPSE_KEY);

    /** A player standing on the Apocalypse island; a host holds the client so the mod's packets stay readable. */
    private ServerPlayer arrive(String name) {
        // The host is logged in only when there is no local player yet, so several arrive calls in
        // one test add a single host.
        if (server.getLocalPlayer() == null) server.login("host");
        ServerPlayer player = server.login(name);
        player.m_8999_(apocalypse, 0.5D, 70.0D, 0.5D, 0.0F, 0.0F);
        return player;
    }

    @Test
    void theStarInTheApocalypseSpeaksThenStartsTheFightOnce() {
        ServerPlayer player = arrive("summoner");
        Timeline timeline = new Timeline(player);
        // The first use in the apocalypse returns SUCCESS. The use after 780 ticks returns PASS,
        // which shows the star starts the fight only once.
        assertEquals(InteractionResult.SUCCESS, ZakaStarTest.use(player));
        timeline.read();
        timeline.tick(server, 780);
        assertEquals(InteractionResult.PASS, ZakaStarTest.use(player));
        // Each entry is the tick it happened on and a label. The flash and packet0 come at 0, the
        // three lines at 240, 380 and 540, and the fight itself opens at 780 with the name cue and
        // another packet0.
        assertEquals(List.of("0 apocalypse.flash", "0 packet0", "240 apocalypse.dialogue1", "380 apocalypse.dialogue2",
                "540 apocalypse.dialogue3", "780 apocalypse.name", "780 packet0"), timeline.log);
        server.stop();
    }

    @Test
    void fourWavesThenTheRevelationsOnAPlatform() {
        ServerPlayer player = arrive("slayer");
        Timeline timeline = new Timeline(player);
        ApocalypseBossFightHandler.startPhaseOne(player);
        timeline.read();
        int particles = 0;
        // The fight advances one tick at a time up to 1483. A "particles" entry is logged whenever
        // the level's sent-particle list grows, and every tagged wave mob is killed on the tick it
        // is seen.
        while (timeline.now < 1483) {
            timeline.tick(server, 1);
            if (apocalypse.getParticlesSent().size() > particles) timeline.log.add(timeline.now + " particles");
            particles = apocalypse.getParticlesSent().size();
            // The cast to Mob holds here because noMobs is false, so every entity the wave types
            // make is a Mob.
            List<Mob> wave = apocalypse.getEntities().stream().filter(e -> e.getPersistentData().m_128471_("ZakarumApocalypseBossMob"))
                    .map(Mob.class::cast).toList();
            if (wave.isEmpty()) continue;
            // The phase comes from the first mob's "ZakarumApocalypseBossPhase" value and the
            // count is the whole wave, giving entries such as "35 wave1 23".
            timeline.log.add(timeline.now + " wave" + wave.get(0).getPersistentData().m_128451_("ZakarumApocalypseBossPhase") + " " + wave.size());
            if (timeline.now == 35) {
                // The 23 mobs of wave 1 stand on two rings around (0.5, 0.5), each within a block
                // of its radius: 20 on the ring of radius 13 and 3 on the ring of radius 19.
                assertEquals(List.of(20L, 3L), List.of(wave.stream().filter(mob -> Math.abs(distance(mob) - 13) < 1).count(),
                        wave.stream().filter(mob -> Math.abs(distance(mob) - 19) < 1).count()));
                for (Mob mob : wave) {
                    double yaw = Math.toRadians(mob.m_146908_());
                    // (-sin yaw, cos yaw) is the facing for that yaw. Its dot product with the
                    // vector from the mob to the centre, divided by the distance, is 1 only when
                    // the mob faces the centre exactly. For example, a mob at (0.5, -12.5) with
                    // yaw 0 gives (0 + 1 × 13) / 13 = 1.
                    assertEquals(1.0D, (-Math.sin(yaw) * (0.5D - mob.m_20185_()) + Math.cos(yaw) * (0.5D - mob.m_20189_())) / distance(mob), 1e-6);
                    // Body and head rotation must match the yaw, so the whole mob faces inward and
                    // not just its stored angle.
                    assertEquals(List.of(mob.m_146908_(), mob.m_146908_()), List.of(mob.getYBodyRot(), mob.getYHeadRot()));
                }
            }
            // Killing the wave at once leaves the handler with no tracked mobs, so the next phase
            // starts without waiting on combat.
            wave.forEach(Entity::kill);
        }
        // After wave 1 the handler sends packet1true, and after wave 4 it sends packet1false. Each
        // wave after the first is followed a tick later by phase1_done or end_phase. packet2
        // arrives 500 ticks after the last wave is cleared, at 983 + 500 = 1483.
        assertEquals(List.of("0 apocalypse.name", "0 packet0", "20 particles", "35 particles", "35 wave1 23",
                "140 packet1true", "140 apocalypse.phase1_done", "140 packet0", "360 apocalypse.round", "400 particles",
                "400 wave2 10", "401 apocalypse.phase1_done", "401 packet0", "581 apocalypse.dialogue4", "581 apocalypse.round",
                "621 particles", "621 wave3 13", "721 apocalypse.dialogue5", "722 apocalypse.phase1_done", "722 packet0",
                "942 apocalypse.round", "982 particles", "982 wave4 12", "983 packet1false", "983 apocalypse.end_phase",
                "983 packet0", "1163 apocalypse.dialogue6", "1243 apocalypse.dialogue7", "1483 packet2"), timeline.log);

        // After packet2 the player is in the Revelations level at 0.5, 73, 0.5.
        ServerLevel revelations = server.m_129880_(Worlds.REVELATIONS);
        assertEquals(revelations, player.m_9236_());
        assertEquals(List.of(0.5D, 73.0D, 0.5D), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        // At y 72 the 5 × 5 square from -2 to 2 must be Blocks.f_50069_ and the ring at distance 3
        // must not be, so the platform is exactly that size. The test uses max(|x|, |z|) as the
        // square distance.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++)
                assertEquals(Math.max(Math.abs(x), Math.abs(z)) <= 2, revelations.m_8055_(new BlockPos(x, 72, z)).m_60713_(Blocks.f_50069_));
        server.stop();
    }

    private static double distance(Mob mob) {
        return Math.hypot(mob.m_20185_() - 0.5D, mob.m_20189_() - 0.5D);
    }

    @Test
    void anEmptyWaveNeverClearsAndLeavingOrLoggingOutEndsTheFight() {
        ServerPlayer player = arrive("stalled");
        // While noMobs is set, every spawn is a plain Entity with no tag. The wave check finds
        // nothing, so the wave is never cleared and after 400 ticks only the name cue has played.
        noMobs = true;
        ApocalypseBossFightHandler.startPhaseOne(player);
        server.tick(400);
        // noMobs is static and so outlives this test. It is reset before anything else spawns.
        noMobs = false;
        assertEquals(List.of("zakarumtweaks:apocalypse.name"), Worlds.sounds(player).stream().filter(s -> s.contains("apocalypse")).toList());

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        // One tick in the level stored as overworld, then back. The second startPhaseOne plays the
        // name cue again, which shows leaving ended the running fight.
        player.m_8999_(overworld, 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        server.tick();
        player.m_8999_(apocalypse, 0.5D, 70.0D, 0.5D, 0.0F, 0.0F);
        ApocalypseBossFightHandler.startPhaseOne(player);
        assertEquals(2, Worlds.sounds(player).stream().filter("zakarumtweaks:apocalypse.name"::equals).count());
        // After a logout and a fresh login under the same name, the new player's sounds hold only
        // the name cue, so the fight could be started anew.
        server.logout(player);
        server.tick();
        player = arrive("stalled");
        ApocalypseBossFightHandler.startPhaseOne(player);
        assertEquals(List.of("zakarumtweaks:apocalypse.name"), Worlds.sounds(player));
        server.stop();
    }
}
