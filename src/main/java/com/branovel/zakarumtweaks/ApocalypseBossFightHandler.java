/*
 * Runs a four-wave arena fight inside the Apocalypse dimension, at most one per player UUID, and
 * then moves that player to the revelations dimension. startPhaseOne records a BossFightData in
 * the static ACTIVE_FIGHTS map, and onServerTick advances every entry once per server tick by
 * dispatching on its FightState. Transition states count ticks toward fixed thresholds. These play
 * sounds and send chat lines, and at the spawn threshold they recentre the arena on the player,
 * draw particles and summon a ring layout of mobs through spawnMobAtAngle. Combat states wait
 * until areAllTrackedMobsDead reports the wave gone, and each completePhase method resets the
 * shared tick, flag and mob list before naming the next state. A fight is dropped when its player
 * is offline, when the player is outside the Apocalypse dimension, or after the final teleport
 * attempt.
 */
package com.branovel.zakarumtweaks;

import com.branovel.zakarumtweaks.item.ZakaStarItem;
import com.branovel.zakarumtweaks.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered on the Forge event bus for the zakarumtweaks mod, which is how the static
 * onServerTick handler gets called. The class holds only static state, and its private constructor
 * keeps it from being instantiated.
 */
@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class ApocalypseBossFightHandler {

    /**
     * Registry ids of the mobs each wave summons. They are looked up in the Forge entity registry
     * only at spawn time, inside spawnMobAtAngle.
     */
    private static final ResourceLocation REDSTONE_MONSTROSITY =
            new ResourceLocation("goety", "hostile_redstone_monstrosity");

    private static final ResourceLocation ENDER_KEEPER =
            new ResourceLocation("goety", "ender_keeper");

    private static final ResourceLocation ABERRATION =
            new ResourceLocation("eldritch_end", "aberration");

    private static final ResourceLocation DENDLER =
            new ResourceLocation("eldritch_end", "dendler");

    private static final ResourceLocation FALLEN_CHAOS_KNIGHT =
            new ResourceLocation("born_in_chaos_v1", "fallen_chaos_knight");

    private static final ResourceLocation MISSIONER =
            new ResourceLocation("born_in_chaos_v1", "missioner");

    private static final ResourceLocation ENDERSENT =
            new ResourceLocation("goety", "endersent");

    private static final ResourceLocation WIGHT =
            new ResourceLocation("goety", "wight");

    private static final ResourceLocation LIFESTEALER =
            new ResourceLocation("born_in_chaos_v1", "lifestealer");

    private static final ResourceLocation HOLLOW_MAN =
            new ResourceLocation("macabre", "the_hollow_man");

    private static final ResourceLocation SPLIT =
            new ResourceLocation("macabre", "split");

    private static final ResourceLocation LIMBSPLITTER =
            new ResourceLocation("macabre", "limbsplitter");

    /**
     * Phase one geometry and timing. The 20 smaller mobs stand on the 13-block ring and the three
     * larger ones on the 19-block ring. The tick values count server ticks since startPhaseOne, 20
     * to the second at normal speed, so effects show after 1 s, mobs after 1.75 s and music after
     * 7 s.
     */
    private static final double PHASE_ONE_INNER_RADIUS = 13.0D;
    private static final double PHASE_ONE_OUTER_RADIUS = 19.0D;
    private static final int PHASE_ONE_EFFECT_TICK = 20;
    private static final int PHASE_ONE_SPAWN_TICK = 35;
    private static final int PHASE_ONE_MUSIC_TICK = 140;

    /**
     * Phase two thresholds count from the moment phase one completes: the round sound at 220 ticks
     * (11 s) and the summon at 260 (13 s). The 22-block ring only carries particles, and the
     * 26-block radius holds the single mob placed beyond it.
     */
    private static final int PHASE_TWO_ROUND_SOUND_TICK = 220;
    private static final int PHASE_TWO_SPAWN_TICK = 260;
    private static final double PHASE_TWO_INNER_RADIUS = 12.0D;
    private static final double PHASE_TWO_MIDDLE_RADIUS = 17.0D;
    private static final double PHASE_TWO_OUTER_RADIUS = 22.0D;
    private static final double PHASE_TWO_SPECIAL_RADIUS = 26.0D;

    /**
     * Phase three plays a dialogue line at 180, summons at 220 and plays the second line at 320.
     * Only that last threshold moves the fight into its combat state.
     */
    private static final int PHASE_THREE_DIALOGUE_ROUND_TICK = 180;
    private static final int PHASE_THREE_SPAWN_TICK = 220;
    private static final int PHASE_THREE_DIALOGUE_5_TICK = 320;
    private static final double PHASE_THREE_INNER_RADIUS = 12.0D;
    private static final double PHASE_THREE_MIDDLE_RADIUS = 18.0D;
    private static final double PHASE_THREE_OUTER_RADIUS = 24.0D;

    /**
     * Phase four keeps phase two's timing, with rings of 12, 18 and 24 blocks.
     */
    private static final int PHASE_FOUR_ROUND_SOUND_TICK = 220;
    private static final int PHASE_FOUR_SPAWN_TICK = 260;
    private static final double PHASE_FOUR_INNER_RADIUS = 12.0D;
    private static final double PHASE_FOUR_MIDDLE_RADIUS = 18.0D;
    private static final double PHASE_FOUR_OUTER_RADIUS = 24.0D;

    /**
     * Ticks after phase four completes: two dialogue lines at 9 s and 13 s, then the teleport at
     * 25 s.
     */
    private static final int POST_BOSS_DIALOGUE_6_TICK = 180;
    private static final int POST_BOSS_DIALOGUE_7_TICK = 260;
    private static final int POST_BOSS_TELEPORT_TICK = 500;

    /**
     * Keys written into each summoned mob's persistent data: a boolean marker and the phase number
     * the mob was spawned for. Within this class they are only written, never read.
     */
    private static final String BOSS_MOB_TAG = "ZakarumApocalypseBossMob";
    private static final String BOSS_PHASE_TAG = "ZakarumApocalypseBossPhase";

    /**
     * One fight per player UUID. Entries are added only by startPhaseOne and removed only through
     * the iterator in onServerTick.
     */
    private static final Map<UUID, BossFightData> ACTIVE_FIGHTS = new HashMap<>();

    private ApocalypseBossFightHandler() {
    }

    /**
     * Opens a fight for the given player, using their current position as the arena centre.
     * Nothing happens if they are outside the Apocalypse dimension or already have an entry, so
     * repeated calls cannot restart or duplicate a running fight.
     */
    public static void startPhaseOne(ServerPlayer player) {
        if (!player.m_9236_().m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY)) {
            return;
        }

        UUID playerId = player.m_20148_();

        if (ACTIVE_FIGHTS.containsKey(playerId)) {
            return;
        }

        // The fight starts in PHASE_ONE with tick 0, so the first server tick after this call
        // moves the count to 1.
        BossFightData fight = new BossFightData(
                playerId,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_()
        );

        ACTIVE_FIGHTS.put(playerId, fight);

        // The opening sound and flash go out at once, before any tick runs.
        player.m_6330_(ZakarumTweaks.APOCALYPSE_NAME.get(), SoundSource.MASTER, 1.0F, 1.0F);
        ModNetworking.sendFlashTo(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Acting only on the END phase makes each fight advance exactly once per server tick
        // rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (ACTIVE_FIGHTS.isEmpty()) {
            return;
        }

        // Walking with an explicit iterator lets entries be removed mid-loop through
        // iterator.remove. A for-each over the entry set would throw
        // ConcurrentModificationException on removal.
        Iterator<Map.Entry<UUID, BossFightData>> iterator = ACTIVE_FIGHTS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, BossFightData> entry = iterator.next();
            BossFightData fight = entry.getValue();

            // The fight stores only the UUID, so the live player object is looked up fresh each
            // tick from the server's player list.
            ServerPlayer player = event.getServer()
                    .m_6846_()
                    .m_11259_(fight.playerId);

            // When no player is found for the UUID, the fight is gone for good; a later return
            // does not resume it, only a new startPhaseOne call does.
            if (player == null) {
                iterator.remove();
                continue;
            }

            // Leaving the Apocalypse dimension aborts the fight.
            if (!player.m_9236_().m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY)) {
                iterator.remove();
                continue;
            }

            // Transition states run their own tick methods, while combat states only poll for the
            // wave being gone. Each hand-over names the next FightState, so states are visited
            // strictly in declaration order.
            switch (fight.state) {
                case PHASE_ONE -> tickPhaseOne(player, fight);

                case PHASE_TWO_TRANSITION -> tickPhaseTwoTransition(player, fight);

                case PHASE_TWO_COMBAT -> {
                    if (areAllTrackedMobsDead(player, fight)) {
                        completePhaseTwo(player, fight);
                    }
                }

                case PHASE_THREE_TRANSITION -> tickPhaseThreeTransition(player, fight);

                case PHASE_THREE_COMBAT -> {
                    if (areAllTrackedMobsDead(player, fight)) {
                        completePhaseThree(player, fight);
                    }
                }

                case PHASE_FOUR_TRANSITION -> tickPhaseFourTransition(player, fight);

                case PHASE_FOUR_COMBAT -> {
                    if (areAllTrackedMobsDead(player, fight)) {
                        completePhaseFour(player, fight);
                    }
                }

                case POST_BOSS_DIALOGUE -> {
                    // The dialogue method returns true once it has finished, whether by
                    // teleporting or by failing to find the target dimension. Only then is the
                    // entry removed, in the same tick, before the next tick's dimension check
                    // could drop it.
                    if (tickPostBossDialogue(player, fight)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Phase one uses a single counter for setup and combat: tick is never reset here. Each
     * threshold is matched with ==, so every step fires exactly once as the counter passes it.
     */
    private static void tickPhaseOne(ServerPlayer player, BossFightData fight) {
        fight.tick++;

        if (fight.tick == PHASE_ONE_EFFECT_TICK) {
            createPhaseOneSummoningEffects(player, fight);
        }

        if (fight.tick == PHASE_ONE_SPAWN_TICK) {
            spawnPhaseOneMobs(player, fight);
        }

        if (fight.tick == PHASE_ONE_MUSIC_TICK) {
            startPhaseOneMusic(player);
            fight.combatStarted = true;
        }

        // The kill check waits for the music step at tick 140. Mobs killed earlier still count as
        // dead then, so a wave cleared in under 7 s completes on tick 140 itself.
        if (fight.combatStarted && areAllTrackedMobsDead(player, fight)) {
            completePhaseOne(player, fight);
        }
    }

    /**
     * Draws 32 points on the 13-block ring around the arena centre, 11.25 degrees apart, with two
     * particle bursts per point.
     */
    private static void createPhaseOneSummoningEffects(ServerPlayer player, BossFightData fight) {
        ServerLevel level = player.m_284548_();

        int particlePoints = 32;

        for (int i = 0; i < particlePoints; i++) {
            double angle = (Math.PI * 2.0D * i) / particlePoints;

            double x = fight.centerX + Math.cos(angle) * PHASE_ONE_INNER_RADIUS;
            double z = fight.centerZ + Math.sin(angle) * PHASE_ONE_INNER_RADIUS;
            // Taking findSafeY plus one places each burst just above the ground at that ring
            // point, so the ring follows the terrain rather than the centre's height.
            double y = findSafeY(level, x, z, fight.centerY) + 1.0D;

            level.m_8767_(
                    ParticleTypes.f_123760_,
                    x,
                    y,
                    z,
                    20,
                    0.5D,
                    1.0D,
                    0.5D,
                    0.15D
            );

            level.m_8767_(
                    ParticleTypes.f_123745_,
                    x,
                    y,
                    z,
                    5,
                    0.25D,
                    0.5D,
                    0.25D,
                    0.02D
            );
        }
    }

    /**
     * Places 20 mobs 18 degrees apart on the inner ring, with even indices getting ABERRATION and
     * odd ones DENDLER. It then adds three larger mobs on the outer ring at 0, 120 and 240
     * degrees. spawnMobAtAngle tags each one with phase 1 and adds it to fight.mobIds.
     */
    private static void spawnPhaseOneMobs(ServerPlayer player, BossFightData fight) {
        ServerLevel level = player.m_284548_();

        int normalMobCount = 20;

        for (int i = 0; i < normalMobCount; i++) {
            ResourceLocation entityId = i % 2 == 0 ? ABERRATION : DENDLER;

            double angle = (Math.PI * 2.0D * i) / normalMobCount;
            spawnMobAtAngle(level, fight, entityId, angle, PHASE_ONE_INNER_RADIUS, 1);
        }

        spawnMobAtAngle(level, fight, REDSTONE_MONSTROSITY, 0.0D, PHASE_ONE_OUTER_RADIUS, 1);
        spawnMobAtAngle(level, fight, ENDER_KEEPER, Math.PI * 2.0D / 3.0D, PHASE_ONE_OUTER_RADIUS, 1);
        spawnMobAtAngle(level, fight, REDSTONE_MONSTROSITY, Math.PI * 4.0D / 3.0D, PHASE_ONE_OUTER_RADIUS, 1);
    }

    /**
     * Ends phase one. Clearing the ids limits the next check to the coming wave. Tick goes back to
     * 0 because the next state's thresholds are matched with ==: left at, say, 300, the 220 and
     * 260 thresholds would already be behind it and never fire.
     */
    private static void completePhaseOne(ServerPlayer player, BossFightData fight) {
        player.m_6330_(ZakarumTweaks.APOCALYPSE_PHASE_1_DONE.get(), SoundSource.MASTER, 1.0F, 1.0F);

        ModNetworking.sendFlashTo(player);

        ZakarumTweaks.LOGGER.info(
                "Apocalypse Phase I completata da {}",
                player.m_36316_().getName()
        );

        fight.mobIds.clear();
        fight.tick = 0;
        fight.combatStarted = false;
        fight.state = FightState.PHASE_TWO_TRANSITION;
    }

    /**
     * Counts up from 0 after phase one, playing the round sound at 220 and summoning at 260.
     * Nothing in between checks the player's position, so the wave appears wherever they stand at
     * tick 260.
     */
    private static void tickPhaseTwoTransition(ServerPlayer player, BossFightData fight) {
        fight.tick++;

        if (fight.tick == PHASE_TWO_ROUND_SOUND_TICK) {
            player.m_6330_(ZakarumTweaks.APOCALYPSE_ROUND.get(), SoundSource.MASTER, 1.0F, 1.0F);
        }

        if (fight.tick == PHASE_TWO_SPAWN_TICK) {
            // Recentres the arena on the player's current position, so rings and mobs form around
            // them rather than where phase one began.
            fight.centerX = player.m_20185_();
            fight.centerY = player.m_20186_();
            fight.centerZ = player.m_20189_();

            createPhaseTwoSummoningEffects(player, fight);

            spawnPhaseTwoMobs(player, fight);

            fight.combatStarted = true;
            // Switching to PHASE_TWO_COMBAT hands later ticks to the kill check, and tick is
            // zeroed for the next transition.
            fight.state = FightState.PHASE_TWO_COMBAT;
            fight.tick = 0;

            ZakarumTweaks.LOGGER.info(
                    "Apocalypse Phase II iniziata per {}",
                    player.m_36316_().getName()
            );
        }
    }

    /**
     * Three particle rings at 12, 17 and 22 blocks with 20, 16 and 12 points, then four bursts
     * spread around a spot one block above the centre.
     */
    private static void createPhaseTwoSummoningEffects(ServerPlayer player, BossFightData fight) {
        ServerLevel level = player.m_284548_();

        createParticleRing(level, fight, PHASE_TWO_INNER_RADIUS, 20, 4);
        createParticleRing(level, fight, PHASE_TWO_MIDDLE_RADIUS, 16, 3);
        createParticleRing(level, fight, PHASE_TWO_OUTER_RADIUS, 12, 3);

        level.m_8767_(
                ParticleTypes.f_123789_,
                fight.centerX,
                fight.centerY + 1.0D,
                fight.centerZ,
                45,
                2.5D,
                1.5D,
                2.5D,
                0.12D
        );

        level.m_8767_(
                ParticleTypes.f_123809_,
                fight.centerX,
                fight.centerY + 1.0D,
                fight.centerZ,
                35,
                3.0D,
                1.5D,
                3.0D,
                0.2D
        );

        level.m_8767_(
                ParticleTypes.f_175830_,
                fight.centerX,
                fight.centerY + 1.0D,
                fight.centerZ,
                20,
                2.0D,
                1.5D,
                2.0D,
                0.1D
        );

        level.m_8767_(
                ParticleTypes.f_123746_,
                fight.centerX,
                fight.centerY + 1.0D,
                fight.centerZ,
                20,
                2.0D,
                1.0D,
                2.0D,
                0.05D
        );
    }

    /**
     * Shared ring helper for phases two and four. It places evenly spaced points at the given
     * radius, each one block above the local ground, and emits three bursts per point.
     * particlesPerPoint sets the count of the first burst only. For example, 16 points gives a
     * step of 22.5 degrees.
     */
    private static void createParticleRing(
            ServerLevel level,
            BossFightData fight,
            double radius,
            int points,
            int particlesPerPoint
    ) {
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0D * i) / points;

            double x = fight.centerX + Math.cos(angle) * radius;
            double z = fight.centerZ + Math.sin(angle) * radius;
            double y = findSafeY(level, x, z, fight.centerY) + 1.0D;

            level.m_8767_(
                    ParticleTypes.f_123760_,
                    x,
                    y,
                    z,
                    particlesPerPoint,
                    0.35D,
                    0.7D,
                    0.35D,
                    0.08D
            );

            level.m_8767_(
                    ParticleTypes.f_123745_,
                    x,
                    y,
                    z,
                    2,
                    0.2D,
                    0.4D,
                    0.2D,
                    0.02D
            );

            level.m_8767_(
                    ParticleTypes.f_123762_,
                    x,
                    y + 0.25D,
                    z,
                    2,
                    0.25D,
                    0.35D,
                    0.25D,
                    0.02D
            );
        }
    }

    /**
     * Places six knights 60 degrees apart on the 12-block ring. Three missioners go on the
     * 17-block ring, rotated by pi/3 so they sit at 60, 180 and 300 degrees. One endersent stands
     * alone at 90 degrees on the 26-block radius. All ten are tagged as phase 2.
     */
    private static void spawnPhaseTwoMobs(ServerPlayer player, BossFightData fight) {
        ServerLevel level = player.m_284548_();

        int knightCount = 6;

        for (int i = 0; i < knightCount; i++) {
            double angle = (Math.PI * 2.0D * i) / knightCount;
            spawnMobAtAngle(level, fight, FALLEN_CHAOS_KNIGHT, angle, PHASE_TWO_INNER_RADIUS, 2);
        }

        int missionerCount = 3;
        double missionerOffset = Math.PI / missionerCount;

        for (int i = 0; i < missionerCount; i++) {
            double angle = ((Math.PI * 2.0D * i) / missionerCount) + missionerOffset;
            spawnMobAtAngle(level, fight, MISSIONER, angle, PHASE_TWO_MIDDLE_RADIUS, 2);
        }

        spawnMobAtAngle(level, fight, ENDERSENT, Math.PI / 2.0D, PHASE_TWO_SPECIAL_RADIUS, 2);
    }

    /**
     * Reuses phase one's completion sound and the same reset of ids, tick and flag, then hands
     * over to the phase three transition.
     */
    private static void completePhaseTwo(ServerPlayer player, BossFightData fight) {
        player.m_6330_(ZakarumTweaks.APOCALYPSE_PHASE_1_DONE.get(), SoundSource.MASTER, 1.0F, 1.0F);

        ModNetworking.sendFlashTo(player);

        ZakarumTweaks.LOGGER.info(
                "Apocalypse Phase II completata da {}",
                player.m_36316_().getName()
        );

        fight.mobIds.clear();
        fight.tick = 0;
        fight.combatStarted = false;
        fight.state = FightState.PHASE_THREE_TRANSITION;
    }

    /**
     * Unlike the other transitions, mobs spawn at 220 while the state stays PHASE_THREE_TRANSITION
     * until 320. No kill check runs during those 100 ticks, so a wave cleared in that window
     * completes only on the first combat tick after the switch.
     */
    private static void tickPhaseThreeTransition(ServerPlayer player, BossFightData fight) {
        fight.tick++;

        if (fight.tick == PHASE_THREE_DIALOGUE_ROUND_TICK) {
            // Chat line in two colours: a red speaker prefix joined to the white message, sent to
            // this player only.
            player.m_213846_(
                    Component.m_237113_("?????: ")
                            .m_130940_(ChatFormatting.RED)
                            .m_7220_(
                                    Component.m_237113_("If you leave this dimension, you will be condemned to death. Remember that.")
                                            .m_130940_(ChatFormatting.WHITE)
                            )
            );

            player.m_6330_(ZakarumTweaks.APOCALYPSE_DIALOGUE_4.get(), SoundSource.VOICE, 1.0F, 1.0F);
            player.m_6330_(ZakarumTweaks.APOCALYPSE_ROUND.get(), SoundSource.MASTER, 1.0F, 1.0F);
        }

        if (fight.tick == PHASE_THREE_SPAWN_TICK) {
            fight.centerX = player.m_20185_();
            fight.centerY = player.m_20186_();
            fight.centerZ = player.m_20189_();

            createPhaseThreeSummoningEffects(player, fight);

            spawnPhaseThreeMobs(player, fight);

            // combatStarted is set here, but the transition method never reads it. What actually
            // starts the kill check is the state change at tick 320.
            fight.combatStarted = true;

            ZakarumTweaks.LOGGER.info(
                    "Apocalypse Phase III iniziata per {}",
                    player.m_36316_().getName()
            );
        }

        if (fight.tick == PHASE_THREE_DIALOGUE_5_TICK) {
            player.m_213846_(
                    Component.m_237113_("?????: ")
                            .m_130940_(ChatFormatting.RED)
                            .m_7220_(
                                    Component.m_237113_("I know you can do better than this. COME ON!")
                                            .m_130940_(ChatFormatting.WHITE)
                            )
            );

            player.m_6330_(ZakarumTweaks.APOCALYPSE_DIALOGUE_5.get(), SoundSource.VOICE, 1.0F, 1.0F);

            fight.state = FightState.PHASE_THREE_COMBAT;
            fight.tick = 0;
        }
    }

    /**
     * A heavier effect than phases two and four: three denser rings at 12, 18 and 24 blocks, seven
     * wide bursts around the centre, and a rising column.
     */
    private static void createPhaseThreeSummoningEffects(ServerPlayer player, BossFightData fight) {
        ServerLevel level = player.m_284548_();

        createPhaseThreeParticleRing(level, fight, PHASE_THREE_INNER_RADIUS, 28, 8);
        createPhaseThreeParticleRing(level, fight, PHASE_THREE_MIDDLE_RADIUS, 24, 7);
        createPhaseThreeParticleRing(level, fight, PHASE_THREE_OUTER_RADIUS, 20, 6);

        level.m_8767_(
                ParticleTypes.f_123789_,
                fight.centerX,
                fight.centerY + 1.5D,
                fight.centerZ,
                120,
                4.5D,
                2.5D,
                4.5D,
                0.2D
        );

        level.m_8767_(
                ParticleTypes.f_123760_,
                fight.centerX,
                fight.centerY + 1.5D,
                fight.centerZ,
                100,
                5.0D,
                2.5D,
                5.0D,
                0.3D
        );

        level.m_8767_(
                ParticleTypes.f_123745_,
                fight.centerX,
                fight.centerY + 1.0D,
                fight.centerZ,
                70,
                4.0D,
                2.0D,
                4.0D,
                0.08D
        );

        level.m_8767_(
                ParticleTypes.f_123746_,
                fight.centerX,
                fight.centerY + 1.5D,
                fight.centerZ,
                70,
                4.0D,
                2.5D,
                4.0D,
                0.08D
        );

        level.m_8767_(
                ParticleTypes.f_175830_,
                fight.centerX,
                fight.centerY + 1.5D,
                fight.centerZ,
                80,
                4.0D,
                2.5D,
                4.0D,
                0.18D
        );

        level.m_8767_(
                ParticleTypes.f_123809_,
                fight.centerX,
                fight.centerY + 2.0D,
                fight.centerZ,
                100,
                5.0D,
                3.0D,
                5.0D,
                0.25D
        );

        level.m_8767_(
                ParticleTypes.f_123755_,
                fight.centerX,
                fight.centerY + 1.0D,
                fight.centerZ,
                50,
                4.0D,
                1.5D,
                4.0D,
                0.05D
        );

        // Vertical column of particles rising above the center.
        for (int i = 0; i < 7; i++) {
            // Seven layers from 0.5 to 9.5 blocks above the centre, 1.5 blocks apart.
            double y = fight.centerY + 0.5D + i * 1.5D;

            level.m_8767_(
                    ParticleTypes.f_123789_,
                    fight.centerX,
                    y,
                    fight.centerZ,
                    25,
                    1.25D,
                    0.35D,
                    1.25D,
                    0.12D
            );

            level.m_8767_(
                    ParticleTypes.f_175830_,
                    fight.centerX,
                    y,
                    fight.centerZ,
                    12,
                    1.0D,
                    0.3D,
                    1.0D,
                    0.1D
            );
        }
    }

    /**
     * Same point layout as createParticleRing, but with four bursts per point and wider spreads.
     * particlesPerPoint again sets only the first burst's count.
     */
    private static void createPhaseThreeParticleRing(
            ServerLevel level,
            BossFightData fight,
            double radius,
            int points,
            int particlesPerPoint
    ) {
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0D * i) / points;

            double x = fight.centerX + Math.cos(angle) * radius;
            double z = fight.centerZ + Math.sin(angle) * radius;
            double y = findSafeY(level, x, z, fight.centerY) + 1.0D;

            level.m_8767_(
                    ParticleTypes.f_123789_,
                    x,
                    y,
                    z,
                    particlesPerPoint,
                    0.55D,
                    1.1D,
                    0.55D,
                    0.14D
            );

            level.m_8767_(
                    ParticleTypes.f_123745_,
                    x,
                    y + 0.25D,
                    z,
                    4,
                    0.35D,
                    0.75D,
                    0.35D,
                    0.04D
            );

            level.m_8767_(
                    ParticleTypes.f_175830_,
                    x,
                    y + 0.5D,
                    z,
                    4,
                    0.4D,
                    0.8D,
                    0.4D,
                    0.1D
            );

            level.m_8767_(
                    ParticleTypes.f_123755_,
                    x,
                    y + 0.25D,
                    z,
                    3,
                    0.45D,
                    0.65D,
                    0.45D,
                    0.03D
            );
        }
    }

    /**
     * Places five lifestealers 72 degrees apart on the inner ring. Five aberrations are offset by
     * pi/5 to 36, 108, 180, 252 and 324 degrees, so each sits between two lifestealers. Three
     * wights stand at 30, 150 and 270 degrees on the outer ring. All thirteen are tagged as phase
     * 3.
     */
    private static void spawnPhaseThreeMobs(ServerPlayer player, BossFightData fight) {
        ServerLevel level = player.m_284548_();

        int lifestealerCount = 5;

        for (int i = 0; i < lifestealerCount; i++) {
            double angle = (Math.PI * 2.0D * i) / lifestealerCount;
            spawnMobAtAngle(level, fight, LIFESTEALER, angle, PHASE_THREE_INNER_RADIUS, 3);
        }

        int aberrationCount = 5;
        double aberrationOffset = Math.PI / aberrationCount;

        for (int i = 0; i < aberrationCount; i++) {
            double angle = ((Math.PI * 2.0D * i) / aberrationCount) + aberrationOffset;
            spawnMobAtAngle(level, fight, ABERRATION, angle, PHASE_THREE_MIDDLE_RADIUS, 3);
        }

        int wightCount = 3;
        double wightOffset = Math.PI / 6.0D;

        for (int i = 0; i < wightCount; i++) {
            double angle = ((Math.PI * 2.0D * i) / wightCount) + wightOffset;
            spawnMobAtAngle(level, fight, WIGHT, angle, PHASE_THREE_OUTER_RADIUS, 3);
        }
    }

    /**
     * Plays the same completion sound and flash, with the same reset as the earlier phases, and
     * moves on to the phase four transition.
     */
    private static void completePhaseThree(ServerPlayer player, BossFightData fight) {
        player.m_6330_(ZakarumTweaks.APOCALYPSE_PHASE_1_DONE.get(), SoundSource.MASTER, 1.0F, 1.0F);

        ModNetworking.sendFlashTo(player);

        ZakarumTweaks.LOGGER.info(
                "Apocalypse Phase III completata da {}",
                player.m_36316_().getName()
        );

        fight.mobIds.clear();
        fight.tick = 0;
        fight.combatStarted = false;
        fight.state = FightState.PHASE_FOUR_TRANSITION;
    }

    /**
     * Same timing as phase two: round sound at 220, then recentre and summon at 260, going
     * straight into combat.
     */
    private static void tickPhaseFourTransition(ServerPlayer player, BossFightData fight) {
        fight.tick++;

        if (fight.tick == PHASE_FOUR_ROUND_SOUND_TICK) {
            player.m_6330_(ZakarumTweaks.APOCALYPSE_ROUND.get(), SoundSource.MASTER, 1.0F, 1.0F);
        }

        if (fight.tick == PHASE_FOUR_SPAWN_TICK) {
            fight.centerX = player.m_20185_();
            fight.centerY = player.m_20186_();
            fight.centerZ = player.m_20189_();

            createPhaseFourSummoningEffects(player, fight);

            spawnPhaseFourMobs(player, fight);

            fight.combatStarted = true;
            fight.state = FightState.PHASE_FOUR_COMBAT;
            fight.tick = 0;

            ZakarumTweaks.LOGGER.info(
                    "Apocalypse Phase IV iniziata per {}",
                    player.m_36316_().getName()
            );
        }
    }

    /**
     * Rings at 12, 18 and 24 blocks with 24, 20 and 16 points through the shared helper, plus
     * three bursts over the centre.
     */
    private static void createPhaseFourSummoningEffects(ServerPlayer player, BossFightData fight) {
        ServerLevel level = player.m_284548_();

        createParticleRing(level, fight, PHASE_FOUR_INNER_RADIUS, 24, 5);
        createParticleRing(level, fight, PHASE_FOUR_MIDDLE_RADIUS, 20, 4);
        createParticleRing(level, fight, PHASE_FOUR_OUTER_RADIUS, 16, 4);

        level.m_8767_(
                ParticleTypes.f_123789_,
                fight.centerX,
                fight.centerY + 1.5D,
                fight.centerZ,
                80,
                3.5D,
                2.0D,
                3.5D,
                0.15D
        );

        level.m_8767_(
                ParticleTypes.f_123745_,
                fight.centerX,
                fight.centerY + 1.0D,
                fight.centerZ,
                45,
                3.0D,
                1.5D,
                3.0D,
                0.06D
        );

        level.m_8767_(
                ParticleTypes.f_175830_,
                fight.centerX,
                fight.centerY + 1.5D,
                fight.centerZ,
                45,
                3.0D,
                2.0D,
                3.0D,
                0.12D
        );
    }

    /**
     * Places six splits 60 degrees apart on the 12-block ring, three hollow men at 60, 180 and 300
     * degrees on the 18-block ring, and three limbsplitters at 30, 150 and 270 degrees on the
     * 24-block ring. All are tagged as phase 4, which gets only the base spawn particles.
     */
    private static void spawnPhaseFourMobs(ServerPlayer player, BossFightData fight) {
        ServerLevel level = player.m_284548_();

        int splitCount = 6;

        for (int i = 0; i < splitCount; i++) {
            double angle = (Math.PI * 2.0D * i) / splitCount;
            spawnMobAtAngle(level, fight, SPLIT, angle, PHASE_FOUR_INNER_RADIUS, 4);
        }

        int hollowManCount = 3;
        double hollowManOffset = Math.PI / hollowManCount;

        for (int i = 0; i < hollowManCount; i++) {
            double angle = ((Math.PI * 2.0D * i) / hollowManCount) + hollowManOffset;
            spawnMobAtAngle(level, fight, HOLLOW_MAN, angle, PHASE_FOUR_MIDDLE_RADIUS, 4);
        }

        int limbsplitterCount = 3;
        double limbsplitterOffset = Math.PI / 6.0D;

        for (int i = 0; i < limbsplitterCount; i++) {
            double angle = ((Math.PI * 2.0D * i) / limbsplitterCount) + limbsplitterOffset;
            spawnMobAtAngle(level, fight, LIMBSPLITTER, angle, PHASE_FOUR_OUTER_RADIUS, 4);
        }
    }

    /**
     * Last wave done. It stops the music started at phase one's tick 140 before playing the end
     * sound, then enters the post-fight dialogue with tick reset to 0.
     */
    private static void completePhaseFour(ServerPlayer player, BossFightData fight) {
        ModNetworking.stopApocalypseMusic(player);

        player.m_6330_(ZakarumTweaks.APOCALYPSE_END_PHASE.get(), SoundSource.MASTER, 1.0F, 1.0F);

        ModNetworking.sendFlashTo(player);

        ZakarumTweaks.LOGGER.info(
                "Apocalypse Phase IV completata da {} - Prima bossfight completata.",
                player.m_36316_().getName()
        );

        fight.mobIds.clear();
        fight.tick = 0;
        fight.combatStarted = false;
        fight.state = FightState.POST_BOSS_DIALOGUE;
    }

    /**
     * Plays two dialogue lines, then moves the player. Returns false on every tick before 500 and
     * true on tick 500, which tells onServerTick to drop the fight.
     */
    private static boolean tickPostBossDialogue(ServerPlayer player, BossFightData fight) {
        fight.tick++;

        if (fight.tick == POST_BOSS_DIALOGUE_6_TICK) {
            player.m_213846_(
                    Component.m_237113_("?????: ")
                            .m_130940_(ChatFormatting.RED)
                            .m_7220_(
                                    Component.m_237113_("It's not over yet... I won't let you go home.")
                                            .m_130940_(ChatFormatting.WHITE)
                            )
            );

            player.m_6330_(ZakarumTweaks.APOCALYPSE_DIALOGUE_6.get(), SoundSource.VOICE, 1.0F, 1.0F);
        }

        if (fight.tick == POST_BOSS_DIALOGUE_7_TICK) {
            player.m_213846_(
                    Component.m_237113_("?????: ")
                            .m_130940_(ChatFormatting.RED)
                            .m_7220_(
                                    Component.m_237113_("There's still one thing left to do. And to find out what it is, you'll have to leave this world behind. Your next destination awaits.")
                                            .m_130940_(ChatFormatting.WHITE)
                            )
            );

            player.m_6330_(ZakarumTweaks.APOCALYPSE_DIALOGUE_7.get(), SoundSource.VOICE, 1.0F, 1.0F);
        }

        if (fight.tick == POST_BOSS_TELEPORT_TICK) {
            // Builds the key for the revelations dimension from its id. When the server holds no
            // level for that key, the null case just below handles it.
            ResourceKey<Level> revelationsKey = ResourceKey.m_135785_(
                    Registries.f_256858_,
                    new ResourceLocation("zakarumtweaks", "revelations")
            );

            ServerLevel revelationsLevel = player.f_8924_.m_129880_(revelationsKey);

            // Without the target level the fight still ends, because true is returned after
            // logging. The player stays in the Apocalypse dimension.
            if (revelationsLevel == null) {
                ZakarumTweaks.LOGGER.error(
                        "Impossibile teletrasportare {}: dimensione Revelations non trovata.",
                        player.m_36316_().getName()
                );
                return true;
            }

            revelationsLevel.m_6325_(0, 0);

            // Only the column at x 0, z 0 is searched. surfaceY starts at the bottom bound and is
            // replaced either by a scan hit or by the fallback height.
            BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos();

            int surfaceY = revelationsLevel.m_141937_();
            boolean safeSurfaceFound = false;

            // Scan column (0, 0) from the top for solid ground with two free blocks above it.
            for (int y = revelationsLevel.m_151558_() - 2; y >= revelationsLevel.m_141937_(); y--) {
                checkPos.m_122178_(0, y, 0);

                // feetPos and headPos are new positions one and two blocks above checkPos, so
                // moving checkPos on the next iteration does not shift them.
                BlockPos feetPos = checkPos.m_7494_();
                BlockPos headPos = checkPos.m_6630_(2);

                boolean solidGround = revelationsLevel.m_8055_(checkPos).m_60804_(
                        revelationsLevel,
                        checkPos
                );

                boolean feetClear = revelationsLevel.m_8055_(feetPos).m_60795_();
                boolean headClear = revelationsLevel.m_8055_(headPos).m_60795_();

                // The first match from the top wins. Example: a solid block at y 64 with open
                // blocks at 65 and 66 gives surfaceY 65, the block the player's feet will occupy.
                if (solidGround && feetClear && headClear) {
                    surfaceY = y + 1;
                    safeSurfaceFound = true;
                    break;
                }
            }

            // When no spot is found, the arrival height is set ten blocks above the higher of
            // m_5736_ and the level's minimum height. A 5 by 5 floor goes directly under that
            // height. Then a 3 by 3 space, three blocks tall, is overwritten above the floor so
            // the arrival point is not left inside solid blocks.
            if (!safeSurfaceFound) {
                surfaceY = Math.max(
                        revelationsLevel.m_5736_() + 10,
                        revelationsLevel.m_141937_() + 10
                );

                BlockPos platformCenter = new BlockPos(0, surfaceY - 1, 0);

                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        BlockPos platformPos = platformCenter.m_7918_(dx, 0, dz);
                        revelationsLevel.m_46597_(platformPos, Blocks.f_50069_.m_49966_());
                    }
                }

                for (int dy = 0; dy <= 2; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            // These positions use dx and dz directly. They line up with the floor
                            // only because its centre is at x 0, z 0.
                            BlockPos clearPos = new BlockPos(dx, surfaceY + dy, dz);
                            revelationsLevel.m_46597_(clearPos, Blocks.f_50016_.m_49966_());
                        }
                    }
                }

                ZakarumTweaks.LOGGER.warn(
                        "Nessuna superficie sicura trovata in Revelations: creata piattaforma di emergenza."
                );
            }

            // Adding 0.5 on x and z puts the player in the middle of block (0, 0) rather than on
            // its corner.
            double arrivalX = 0.5D;
            double arrivalY = surfaceY;
            double arrivalZ = 0.5D;

            // The player's own two rotation values are passed through, so their facing carries
            // over across the move.
            player.m_8999_(
                    revelationsLevel,
                    arrivalX,
                    arrivalY,
                    arrivalZ,
                    player.m_146908_(),
                    player.m_146909_()
            );

            // The cinematic starts after the move, once the player is in the revelations level.
            ModNetworking.startRevelationsCinematic(player);

            ZakarumTweaks.LOGGER.info(
                    "{} teletrasportato in Revelations alle coordinate {}, {}, {}.",
                    player.m_36316_().getName(),
                    arrivalX,
                    arrivalY,
                    arrivalZ
            );

            return true;
        }

        return false;
    }

    /**
     * Turns a polar placement into a spawn. The point at the given angle and radius around the
     * arena centre is dropped onto the ground by findSafeY, and the entity type is looked up by id
     * and spawned there with the EVENT spawn type. Only a result that is a Mob is tagged, turned
     * to face the centre, tracked in fight.mobIds and decorated. Example: angle pi/2 and radius 26
     * give x of about centreX and z of centreZ plus 26.
     */
    private static void spawnMobAtAngle(
            ServerLevel level,
            BossFightData fight,
            ResourceLocation entityId,
            double angle,
            double radius,
            int phaseNumber
    ) {
        double x = fight.centerX + Math.cos(angle) * radius;
        double z = fight.centerZ + Math.sin(angle) * radius;
        double y = findSafeY(level, x, z, fight.centerY);

        BlockPos spawnPos = BlockPos.m_274561_(x, y, z);

        // A null lookup is logged and the spawn skipped, so that mob is simply absent from the
        // wave.
        EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(entityId);

        if (entityType == null) {
            ZakarumTweaks.LOGGER.error("Impossibile trovare l'entity type {}", entityId);
            return;
        }

        Entity entity = entityType.m_262496_(level, spawnPos, MobSpawnType.EVENT);

        // A null or non-Mob result is only logged and never tracked, so it can neither block nor
        // count toward the phase ending.
        if (entity instanceof Mob mob) {
            mob.getPersistentData().m_128379_(BOSS_MOB_TAG, true);
            mob.getPersistentData().m_128405_(BOSS_PHASE_TAG, phaseNumber);

            // Yaw comes from the mob's actual position after spawning, which can differ from the
            // requested point. It is applied through all three rotation calls so the mob faces
            // inward from the start.
            float yaw = calculateYawTowardsCenter(
                    mob.m_20185_(),
                    mob.m_20189_(),
                    fight.centerX,
                    fight.centerZ
            );

            mob.m_146922_(yaw);
            mob.m_5618_(yaw);
            mob.m_5616_(yaw);

            // Only UUIDs are stored. areAllTrackedMobsDead resolves them again on each check.
            fight.mobIds.add(mob.m_20148_());

            level.m_8767_(
                    ParticleTypes.f_123789_,
                    mob.m_20185_(),
                    mob.m_20186_() + 1.0D,
                    mob.m_20189_(),
                    24,
                    0.5D,
                    1.0D,
                    0.5D,
                    0.12D
            );

            level.m_8767_(
                    ParticleTypes.f_123745_,
                    mob.m_20185_(),
                    mob.m_20186_() + 0.5D,
                    mob.m_20189_(),
                    7,
                    0.35D,
                    0.5D,
                    0.35D,
                    0.03D
            );

            // Phases 2 and 3 add extra bursts on top of the two base ones; phases 1 and 4 skip
            // both blocks.
            if (phaseNumber == 2) {
                level.m_8767_(
                        ParticleTypes.f_123755_,
                        mob.m_20185_(),
                        mob.m_20186_() + 0.75D,
                        mob.m_20189_(),
                        4,
                        0.3D,
                        0.5D,
                        0.3D,
                        0.02D
                );

                level.m_8767_(
                        ParticleTypes.f_175830_,
                        mob.m_20185_(),
                        mob.m_20186_() + 1.0D,
                        mob.m_20189_(),
                        5,
                        0.4D,
                        0.6D,
                        0.4D,
                        0.08D
                );
            }

            if (phaseNumber == 3) {
                level.m_8767_(
                        ParticleTypes.f_123789_,
                        mob.m_20185_(),
                        mob.m_20186_() + 1.0D,
                        mob.m_20189_(),
                        35,
                        0.75D,
                        1.25D,
                        0.75D,
                        0.18D
                );

                level.m_8767_(
                        ParticleTypes.f_123755_,
                        mob.m_20185_(),
                        mob.m_20186_() + 0.75D,
                        mob.m_20189_(),
                        8,
                        0.5D,
                        0.8D,
                        0.5D,
                        0.04D
                );

                level.m_8767_(
                        ParticleTypes.f_175830_,
                        mob.m_20185_(),
                        mob.m_20186_() + 1.0D,
                        mob.m_20189_(),
                        10,
                        0.65D,
                        1.0D,
                        0.65D,
                        0.12D
                );

                level.m_8767_(
                        ParticleTypes.f_123746_,
                        mob.m_20185_(),
                        mob.m_20186_() + 1.0D,
                        mob.m_20189_(),
                        8,
                        0.55D,
                        0.9D,
                        0.55D,
                        0.06D
                );
            }
        } else {
            ZakarumTweaks.LOGGER.error(
                    "L'entità {} non è stata generata correttamente.",
                    entityId
            );
        }
    }

    /**
     * Returns the top of the MOTION_BLOCKING_NO_LEAVES heightmap at the block column containing
     * (x, z). It returns fallbackY instead when that value is at or below the level's minimum
     * height. Coordinates are floored, so x -0.3 reads column -1, not 0.
     */
    private static double findSafeY(ServerLevel level, double x, double z, double fallbackY) {
        int blockX = (int) Math.floor(x);
        int blockZ = (int) Math.floor(z);

        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);

        if (surfaceY <= level.m_141937_()) {
            return fallbackY;
        }

        return surfaceY;
    }

    /**
     * Converts the mob-to-centre direction into a yaw in degrees. atan2 gives the angle from the
     * +x axis, and subtracting 90 shifts it to Minecraft's yaw, where 0 faces +z. Example: a mob
     * 13 blocks east of the centre gives deltaX -13, deltaZ 0, atan2 of 180 degrees and a yaw of
     * 90.
     */
    private static float calculateYawTowardsCenter(
            double mobX,
            double mobZ,
            double centerX,
            double centerZ
    ) {
        double deltaX = centerX - mobX;
        double deltaZ = centerZ - mobZ;

        return (float) (Math.toDegrees(Math.atan2(deltaZ, deltaX)) - 90.0D);
    }

    /**
     * The music started here keeps playing across all four waves until completePhaseFour stops it.
     */
    private static void startPhaseOneMusic(ServerPlayer player) {
        ModNetworking.startApocalypseMusic(player);
    }

    /**
     * Returns true only when at least one id is tracked and none of them resolves to a living
     * entity in the player's current level. An id the level no longer resolves counts as dead. An
     * empty list returns false, so a wave in which no spawn succeeded never ends through this
     * check.
     */
    private static boolean areAllTrackedMobsDead(ServerPlayer player, BossFightData fight) {
        if (fight.mobIds.isEmpty()) {
            return false;
        }

        ServerLevel level = player.m_284548_();

        for (UUID mobId : fight.mobIds) {
            Entity entity = level.m_8791_(mobId);

            if (entity != null && entity.m_6084_()) {
                return false;
            }
        }

        return true;
    }

    /**
     * States in the order the fight passes through them. Each hand-over moves exactly one step
     * forward, and nothing moves backward.
     */
    private enum FightState {
        PHASE_ONE,
        PHASE_TWO_TRANSITION,
        PHASE_TWO_COMBAT,
        PHASE_THREE_TRANSITION,
        PHASE_THREE_COMBAT,
        PHASE_FOUR_TRANSITION,
        PHASE_FOUR_COMBAT,
        POST_BOSS_DIALOGUE
    }

    /**
     * Per-player fight state, changed in place by the tick methods. The centre starts at the
     * player's position and is overwritten at each later wave's spawn tick. tick counts ticks
     * within the current state and is reset at each hand-over, and combatStarted gates phase one's
     * kill check.
     */
    private static class BossFightData {
        private final UUID playerId;

        private double centerX;
        private double centerY;
        private double centerZ;

        /**
         * UUIDs of the current wave's mobs. spawnMobAtAngle fills the list and every completePhase
         * method clears it.
         */
        private final List<UUID> mobIds = new ArrayList<>();

        private int tick = 0;
        private boolean combatStarted = false;
        private FightState state = FightState.PHASE_ONE;

        private BossFightData(UUID playerId, double centerX, double centerY, double centerZ) {
            this.playerId = playerId;
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
        }
    }
}
