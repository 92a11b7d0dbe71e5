/*
 * Runs a one-time timed intro for a player who enters the apocalypse dimension. startSequence
 * flags the player, registers an in-memory SequenceData and fires the flash sound and packet. The
 * server tick handler then advances each registered sequence once per tick, plays three voiced
 * lines and finally hands off to ApocalypseBossFightHandler. A sequence is dropped when its player
 * is offline or outside the dimension, or right after phase one starts. The persistent started
 * flag stays set, so startSequence accepts a given player at most once.
 */
package com.branovel.zakarumtweaks;

import com.branovel.zakarumtweaks.item.ZakaStarItem;
import com.branovel.zakarumtweaks.network.ModNetworking;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class ApocalypseSequenceHandler {

    /**
     * These are ticks counted since startSequence. At 20 ticks per second, line one plays 12 s in,
     * line two at 19 s, line three at 27 s and phase one at 39 s.
     */
    private static final int DIALOGUE_1_TICK = 240;
    private static final int DIALOGUE_2_TICK = 380;
    private static final int DIALOGUE_3_TICK = 540;

    private static final int PHASE_1_TICK = 780;
    private static final String NBT_SEQUENCE_STARTED = "ZakarumApocalypseSequenceStarted";
    private static final String NBT_PHASE_ONE_STARTED = "ZakarumApocalypsePhaseOneStarted";

    /**
     * Keyed by player UUID, this holds only sequences in progress. It is a plain field and is not
     * written to disk, so a server restart loses running sequences.
     */
    private static final Map<UUID, SequenceData> ACTIVE_SEQUENCES = new HashMap<>();

    private ApocalypseSequenceHandler() {
    }

    /**
     * Returns false with no side effects when the player is outside the apocalypse dimension,
     * already has a running sequence, or carries the persisted started flag. Otherwise the flag is
     * written before the sequence is registered, so later calls are refused even after the
     * sequence ends.
     */
    public static boolean startSequence(ServerPlayer player) {
        if (!player.m_9236_().m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY)) return false;

        UUID id = player.m_20148_();

        if (ACTIVE_SEQUENCES.containsKey(id)) return false;
        if (player.getPersistentData().m_128471_(NBT_SEQUENCE_STARTED)) return false;

        player.getPersistentData().m_128379_(NBT_SEQUENCE_STARTED, true);
        ACTIVE_SEQUENCES.put(id, new SequenceData(id));

        player.m_6330_(ZakarumTweaks.APOCALYPSE_FLASH.get(), SoundSource.MASTER, 1.0F, 1.0F);
        ModNetworking.sendFlashTo(player);

        return true;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (ACTIVE_SEQUENCES.isEmpty()) return;

        MinecraftServer server = event.getServer();

        // Returning true from the lambda removes that entry. Each remaining sequence advances by
        // exactly one tick per server tick.
        ACTIVE_SEQUENCES.entrySet().removeIf(entry -> {
            SequenceData sequence = entry.getValue();
            ServerPlayer player = server.m_6846_().m_11259_(sequence.playerId);

            if (player == null) return true;
            if (!player.m_9236_().m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY)) return true;

            sequence.tick++;

            switch (sequence.tick) {
                case DIALOGUE_1_TICK -> playDialogueOne(player);
                case DIALOGUE_2_TICK -> playDialogueTwo(player);
                case DIALOGUE_3_TICK -> playDialogueThree(player);
                // Returning true here ends the sequence, so ticks past 780 never occur and the
                // switch needs no default branch.
                case PHASE_1_TICK -> {
                    startPhaseOne(player);
                    return true;
                }
            }

            return false;
        });
    }

    private static void playDialogueOne(ServerPlayer player) {
        player.m_213846_(createUnknownDialogue("At last, you've arrived. From this moment on, you will do exactly as I say."));
        player.m_6330_(ZakarumTweaks.APOCALYPSE_DIALOGUE_1.get(), SoundSource.VOICE, 1.0F, 1.0F);
    }

    private static void playDialogueTwo(ServerPlayer player) {
        player.m_213846_(createUnknownDialogue("Beyond this point, no one will come to your aid. You are on your own now."));
        player.m_6330_(ZakarumTweaks.APOCALYPSE_DIALOGUE_2.get(), SoundSource.VOICE, 1.0F, 1.0F);
    }

    private static void playDialogueThree(ServerPlayer player) {
        player.m_213846_(createUnknownDialogue("There will be no second chance to return to this world. It's now or never. Show me what you're capable of!"));
        player.m_6330_(ZakarumTweaks.APOCALYPSE_DIALOGUE_3.get(), SoundSource.VOICE, 1.0F, 1.0F);
    }

    private static Component createUnknownDialogue(String message) {
        return Component.m_237113_("?????: ")
                .m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_(message)
                        .m_130940_(ChatFormatting.WHITE));
    }

    /**
     * This second flag is stored with the player's data, so
     * ApocalypseBossFightHandler.startPhaseOne runs at most once per player.
     */
    private static void startPhaseOne(ServerPlayer player) {
        if (player.getPersistentData().m_128471_(NBT_PHASE_ONE_STARTED)) return;

        player.getPersistentData().m_128379_(NBT_PHASE_ONE_STARTED, true);
        ApocalypseBossFightHandler.startPhaseOne(player);
    }

    private static class SequenceData {

        private final UUID playerId;
        private int tick;

        private SequenceData(UUID playerId) {
            this.playerId = playerId;
            this.tick = 0;
        }
    }
}
