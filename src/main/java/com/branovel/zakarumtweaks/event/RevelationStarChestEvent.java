/*
 * On the server, at the end of each player tick, tracks whether a player in the revelations
 * dimension has the chest at a fixed position open, snapshots star counts when the view starts,
 * and judges the outcome when it ends. A one-time persistent flag gates a timed sequence of six
 * voiced lines with chat subtitles. State lives in two static maps keyed by player UUID: SESSIONS
 * for an open chest view, SEQUENCES for a running tick counter.
 */
package com.branovel.zakarumtweaks.event;

import com.branovel.zakarumtweaks.ZakarumTweaks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zakarumtweaks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RevelationStarChestEvent {

    private static final ResourceLocation DIMENSION = new ResourceLocation("zakarumtweaks", "revelations");
    private static final BlockPos CHEST_POS = new BlockPos(-690, 67, 401);

    private static final String COMPLETED_KEY = "ZakarumRevelationStarDialogueCompleted";
    /**
     * Each entry is the sequence tick at which the line with the same index in MESSAGES and the
     * matching sound in playDialogue fire, so the three lists must keep the same length and order;
     * index 0 plays at tick 40, index 5 at tick 920.
     */
    private static final int[] START_TICKS = {40, 160, 400, 540, 720, 920};
    private static final String[] MESSAGES = {
            "So... you've finally found it. The Revelation Star.",
            "That star isn't the ordinary relic. It holds the power to transcend the boundaries of time itself.",
            "With it in your possession, you can finally meet me in this timeline...",
            "But remember... you can't return in this dimension, you can't escape.",
            "Your journey is far from over. In fact... the true Revelations are only beginning.",
            "Now... make your way to the other side of the island. There, you must find a place left in ruins... and uncover what awaits you."
    };
    /**
     * Counter value at which the sequence entry is removed, 260 ticks after the last line starts
     * at 920.
     */
    private static final int END_TICK = 1180;

    /**
     * Holds a session only while the player keeps the target chest menu open; removing it on close
     * triggers the reward check.
     */
    private static final Map<UUID, ChestSession> SESSIONS = new HashMap<>();
    private static final Map<UUID, Integer> SEQUENCES = new HashMap<>();

    private RevelationStarChestEvent() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        UUID id = player.m_20148_();
        // Leaving the dimension discards both maps' entries; the completion flag is already set by
        // then, so an interrupted sequence does not restart.
        if (!player.m_9236_().m_46472_().m_135782_().equals(DIMENSION)) {
            SESSIONS.remove(id);
            SEQUENCES.remove(id);
            return;
        }

        ChestBlockEntity targetChest = getTargetChest(player);
        // The open menu must be a ChestMenu whose container is this exact block entity; any other
        // chest gives false.
        boolean viewingTarget = targetChest != null && player.f_36096_ instanceof ChestMenu menu && menu.m_39261_() == targetChest;
        ChestSession session = SESSIONS.get(id);

        if (viewingTarget) {
            if (session == null) {
                // Snapshot taken only on the first viewing tick: stars already carried, and
                // whether the chest held a star at that moment.
                session = new ChestSession(countStars(player), containsStar(targetChest));
                SESSIONS.put(id, session);
            }
            if (session.starInitiallyPresent && !containsStar(targetChest)) {
                session.starRemoved = true;
            }
        } else if (session != null) {
            SESSIONS.remove(id);
            // La stella conta solo se è stata tolta dalla cassa ed è finita nell'inventario
            boolean obtainedStar = session.starRemoved && countStars(player) > session.initialStarCount;
            // Example: 2 stars carried on opening, the chest's star taken and 3 carried on close
            // gives true; a star moved out and dropped leaves 2, so nothing starts. Checking and
            // setting the flag here makes the sequence run once per player.
            if (obtainedStar && !player.getPersistentData().m_128471_(COMPLETED_KEY)) {
                player.getPersistentData().m_128379_(COMPLETED_KEY, true);
                SEQUENCES.put(id, 0);
            }
        }

        Integer elapsed = SEQUENCES.get(id);
        if (elapsed == null) {
            return;
        }
        // The counter is stored as 0, so the first tick handled is 1; starts are compared by exact
        // equality, so every start tick must be reachable by this +1 step.
        int tick = elapsed + 1;
        for (int i = 0; i < START_TICKS.length; i++) {
            if (tick == START_TICKS[i]) {
                playDialogue(player, i);
            }
        }

        if (tick >= END_TICK) {
            SEQUENCES.remove(id);
        } else {
            SEQUENCES.put(id, tick);
        }
    }

    private static ChestBlockEntity getTargetChest(ServerPlayer player) {
        if (!player.m_9236_().m_46805_(CHEST_POS)) {
            return null;
        }
        BlockEntity blockEntity = player.m_9236_().m_7702_(CHEST_POS);
        return blockEntity instanceof ChestBlockEntity chest ? chest : null;
    }

    private static boolean containsStar(ChestBlockEntity chest) {
        for (int slot = 0; slot < chest.m_6643_(); slot++) {
            ItemStack stack = chest.m_8020_(slot);
            if (stack.m_150930_(ZakarumTweaks.REVELATION_STAR.get())) {
                return true;
            }
        }
        return false;
    }

    private static int countStars(ServerPlayer player) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ZakarumTweaks.REVELATION_STAR.get())) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    private static void playDialogue(ServerPlayer player, int index) {
        // Only indexes 0 to 5 map to a sound; any other index returns with neither sound nor chat.
        SoundEvent sound = switch (index) {
            case 0 -> ZakarumTweaks.REVELATIONS_DIALOGUE_12.get();
            case 1 -> ZakarumTweaks.REVELATIONS_DIALOGUE_13.get();
            case 2 -> ZakarumTweaks.REVELATIONS_DIALOGUE_14.get();
            case 3 -> ZakarumTweaks.REVELATIONS_DIALOGUE_15.get();
            case 4 -> ZakarumTweaks.REVELATIONS_DIALOGUE_16.get();
            case 5 -> ZakarumTweaks.REVELATIONS_DIALOGUE_17.get();
            default -> null;
        };
        if (sound == null) {
            return;
        }
        player.m_6330_(sound, SoundSource.VOICE, 1.0F, 1.0F);
        player.m_213846_(Component.m_237113_("?????: ").m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_(MESSAGES[index]).m_130940_(ChatFormatting.WHITE)));
    }

    private static final class ChestSession {
        private final int initialStarCount;
        private final boolean starInitiallyPresent;
        private boolean starRemoved;

        private ChestSession(int initialStarCount, boolean starInitiallyPresent) {
            this.initialStarCount = initialStarCount;
            this.starInitiallyPresent = starInitiallyPresent;
        }
    }
}
