/*
 * Plays scripted chapter monologues to one player at a time, line by line, each line with a
 * matching sound. The /zaka command calls start, which adds an entry to ACTIVE and plays the first
 * line at once through playNext. After that, onServerTick counts each entry down and calls
 * playNext again when the count runs out. playNext removes the entry once it goes past the last
 * line of the chapter's array in CHAPTERS. The entry is also dropped when the player logs out or
 * can no longer be found.
 */
package com.branovel.zakarumtweaks;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class ZakaChapterDialogueHandler {

    // Record principale per i dati dei dialoghi
    private record Dialogue(String sound, String text, int durationTicks) {}

    /**
     * The keys 2 to 6 match the command's integer bounds. Each sound name becomes an id in the
     * zakarumtweaks namespace, and it must also be registered in ZakaChapterSounds, or playNext
     * sends the text without audio.
     */
    private static final Map<Integer, Dialogue[]> CHAPTERS = new HashMap<>();

    static {
        // Capitolo 2
        CHAPTERS.put(2, new Dialogue[]{
            new Dialogue("chapter2_01", "So... you've made it this far. Interesting.", 80),
            new Dialogue("chapter2_02", "You still don't understand what's happening, do you? That's alright.", 140),
            new Dialogue("chapter2_03", "Some truths are better left undiscovered... Isn't that funny?", 160)
        });
        
        // Capitolo 3
        CHAPTERS.put(3, new Dialogue[]{
            new Dialogue("chapter3_01", "You're preparing for something you cannot comprehend. Gathering strength... chasing answers...", 160),
            new Dialogue("chapter3_02", "But tell me... will any of it matter when the time comes?", 80)
        });

        // Capitolo 4
        CHAPTERS.put(4, new Dialogue[]{
            new Dialogue("chapter4_01", "Look at you. So many powerful beings have fallen by your hand. One after another...", 160),
            new Dialogue("chapter4_02", "And for what...? Just to open a path to the End? How many more will you destroy to reach your goal?", 180),
            new Dialogue("chapter4_03", "But don't worry... I haven't forgotten any of them. And neither should you.", 140)
        });

        // Capitolo 5
        CHAPTERS.put(5, new Dialogue[]{
            new Dialogue("chapter5_01", "A new god... How amusing. Power has a way of making mortals forget their place.", 140),
            new Dialogue("chapter5_02", "But gods can fall. And when they do... there's always someone waiting to take their place.", 160)
        });

        // Capitolo 6
        CHAPTERS.put(6, new Dialogue[]{
            new Dialogue("chapter6_01", "So... you've finally obtained it. The Zaka Star. Do you feel it?", 160),
            new Dialogue("chapter6_02", "That power was never meant for your hands. But now that you've come this far. there's no turning back. I'll be waiting.", 280)
        });
    }

    /**
     * Holds one player's position in a chapter: index is the next line to play, and remainingTicks
     * is the count before that line plays.
     */
    private static class ActiveSequence {
        private final int chapter;
        private int index;
        private int remainingTicks;
        private ActiveSequence(int chapter) {
            this.chapter = chapter;
            this.index = 0;
            // The zero start is never counted down, because start calls playNext right away and
            // that sets a real value first.
            this.remainingTicks = 0;
        }
    }

    /**
     * Keyed by player UUID, so each player has at most one running sequence.
     */
    private static final Map<UUID, ActiveSequence> ACTIVE = new HashMap<>();
    /**
     * Added to every line's duration; for example, chapter2_01 at 80 ticks waits 100 ticks before
     * chapter2_02 plays.
     */
    private static final int DIALOGUE_PAUSE_TICKS = 20; // 1 secondo di pausa tra una frase e l'altra

    private ZakaChapterDialogueHandler() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The command is /zaka dialogue <chapter> [target]. Brigadier rejects chapter values
        // outside 2..6 before start runs. The target branch sits under the chapter node, so its
        // source must also pass that node's ServerPlayer check.
        event.getDispatcher().register(
            Commands.m_82127_("zaka")
                .then(Commands.m_82127_("dialogue")
                    .then(Commands.m_82129_("chapter", IntegerArgumentType.integer(2, 6))
                        .requires(source -> source.m_81373_() instanceof ServerPlayer)
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            int chapter = IntegerArgumentType.getInteger(context, "chapter");
                            start(player, chapter);
                            return 1;
                        })
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                            .requires(source -> source.m_6761_(2))
                            .executes(context -> {
                                int chapter = IntegerArgumentType.getInteger(context, "chapter");
                                ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                start(target, chapter);
                                return 1;
                            })
                        )
                    )
                )
        );
    }

    private static void start(ServerPlayer player, int chapter) {
        // This only matters for direct calls, since the command bounds already keep chapter within
        // the table's keys.
        if (!CHAPTERS.containsKey(chapter)) return;
        
        UUID uuid = player.m_20148_();
        // A second request while a sequence is running is refused; the running sequence does not
        // restart.
        if (ACTIVE.containsKey(uuid)) {
            player.m_213846_(Component.m_237113_("A dialogue is already playing.").m_130940_(ChatFormatting.GRAY));
            return;
        }

        ActiveSequence sequence = new ActiveSequence(chapter);
        // The entry is put in before playNext, so that when playNext finishes the run, its remove
        // finds the entry.
        ACTIVE.put(uuid, sequence);
        playNext(player, sequence);
    }

    /**
     * Example for chapter 3: index 0 plays chapter3_01 and sets 160+20=180 ticks. After 180 ticks,
     * index 1 plays chapter3_02 and sets 100. After 100 more ticks, index 2 is not below the
     * length of 2, so the entry is removed.
     */
    private static void playNext(ServerPlayer player, ActiveSequence sequence) {
        Dialogue[] dialogues = CHAPTERS.get(sequence.chapter);
        
        if (sequence.index >= dialogues.length) {
            ACTIVE.remove(player.m_20148_());
            return;
        }

        Dialogue dialogue = dialogues[sequence.index];

        Component message = Component.m_237113_("?????: ")
            .m_130940_(ChatFormatting.RED)
            .m_7220_(Component.m_237113_(dialogue.text()).m_130940_(ChatFormatting.WHITE));
        
        player.m_213846_(message);

        ResourceLocation soundId = new ResourceLocation("zakarumtweaks", dialogue.sound());
        // If this lookup yields null, the text line has already been sent and only the sound is
        // skipped.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);

        if (sound != null) {
             // Invia il pacchetto del suono direttamente al player
            player.f_8906_.m_9829_(
                new ClientboundSoundPacket(
                    BuiltInRegistries.f_256894_.m_263177_(sound),
                    SoundSource.VOICE,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(), // coordinate
                    1.0f, // volume
                    1.0f, // pitch
                    player.m_217043_().m_188505_()
                )
            );
        }

        sequence.remainingTicks = dialogue.durationTicks() + DIALOGUE_PAUSE_TICKS;
        // The index is raised after use, so the next call plays the following line.
        sequence.index++;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (ACTIVE.isEmpty()) return;

        // The keys are copied first because playNext and the offline check can remove entries
        // during the loop.
        var uuids = ACTIVE.keySet().toArray(new UUID[0]);
        for (UUID uuid : uuids) {
            ActiveSequence sequence = ACTIVE.get(uuid);
            if (sequence == null) continue;

            ServerPlayer player = event.getServer().m_6846_().m_11259_(uuid);
            // A UUID that the player list cannot resolve ends that sequence.
            if (player == null) {
                ACTIVE.remove(uuid);
                continue;
            }

            sequence.remainingTicks--;
            // The count is lowered before the test, so with 100 ticks left the next line plays on
            // the 100th server tick from now.
            if (sequence.remainingTicks <= 0) {
                playNext(player, sequence);
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears the sequence as soon as the player logs out, without waiting for the tick loop to
        // find them missing.
        ACTIVE.remove(event.getEntity().m_20148_());
    }
}
