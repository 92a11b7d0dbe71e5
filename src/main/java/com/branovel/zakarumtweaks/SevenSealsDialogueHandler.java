/*
 * Runs a voiced six-line dialogue for a player who carries the Seven Seals item and has not yet
 * unlocked the apocalypse advancement, then grants that advancement. Progress lives in the
 * player's PlayerPersisted compound. The player tick handler sets a started flag when the item is
 * found, advances a stored tick counter and plays the line whose tick matches. At TOTAL_TICKS it
 * awards the advancement's remaining criteria, after which the handler skips the player. The clone
 * handler carries PlayerPersisted over to the respawned player after death, so a dialogue in
 * progress resumes where it stopped.
 */
package com.branovel.zakarumtweaks;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class SevenSealsDialogueHandler {

    private static final String STARTED_KEY = "SevenSealsDialogueStarted";
    private static final String TICK_KEY = "SevenSealsDialogueTick";
    private static final String ADVANCEMENT_ID = "zakarumtweaks:apocalypse_era_unlocked";
    private static final String SEVEN_SEALS_ID = "goety_revelation:revelation";

    /**
     * This is 1420 ticks, so the grant comes 140 ticks (7 s) after the last line at 1280.
     */
    private static final int TOTAL_TICKS = 1320 + 100;

    /**
     * Index i pairs with DIALOGUES[i] and SOUND_IDS[i]. The three arrays must stay the same length
     * and in the same order.
     */
    private static final int[] DIALOGUE_TICKS = { 0, 260, 520, 800, 1120, 1280 };

    private static final String[] DIALOGUES = {
            "So... Apollyon has finally fallen. The mighty Destroyer, brought to his knees by a mere mortal. How... fascinating.",
            "And now, the Seven Seals rest within your grasp. Do you even comprehend the power you have obtained? These seals were never meant to be broken by human hands.",
            "The death of Apollyon was not the end of your journey. It was merely the beginning... the final warning before the world descends into its darkest hour.",
            "The Zaka Star... you already possess the key. Now that the Seven Seals have acknowledged your strength, you may finally awaken its true purpose.",
            "Go on, mortal... use the Zaka Star. Tear open the path to Apocalypse...",
            "And witness what lies beyond the final seal... Your true nightmare. begins now."
    };

    private static final String[] SOUND_IDS = {
            "seven_seals.01", "seven_seals.02", "seven_seals.03",
            "seven_seals.04", "seven_seals.05", "seven_seals.06"
    };

    private static CompoundTag getData(ServerPlayer player) {
        CompoundTag nbt = player.getPersistentData();
        // 10 is the NBT compound type id. Creating and inserting the compound first means the
        // object returned below is the stored one, so edits made through it persist.
        if (!nbt.m_128425_("PlayerPersisted", 10))
            nbt.m_128365_("PlayerPersisted", new CompoundTag());
        return nbt.m_128469_("PlayerPersisted");
    }

    public static boolean hasUnlockedApocalypse(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation(ADVANCEMENT_ID));
        // A missing advancement counts as not unlocked, so the handler keeps running.
        return advancement != null && player.m_8960_().m_135996_(advancement).m_8193_();
    }

    private static boolean hasSevenSeals(ServerPlayer player) {
        ResourceLocation sevenSealsId = new ResourceLocation(SEVEN_SEALS_ID);
        // Two inventory lists are scanned; a stack held anywhere else does not start the dialogue.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && ForgeRegistries.ITEMS.getKey(stack.m_41720_()).equals(sevenSealsId)) return true;
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (!stack.m_41619_() && ForgeRegistries.ITEMS.getKey(stack.m_41720_()).equals(sevenSealsId)) return true;
        }
        return false;
    }

    private static void playDialogue(ServerPlayer player, int index) {
        player.m_213846_(Component.m_237113_("?????: ")
                .m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_(DIALOGUES[index])
                        .m_130940_(ChatFormatting.WHITE)));

        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(
                new ResourceLocation("zakarumtweaks", SOUND_IDS[index]));
        // A missing sound id only skips the voice; the chat line is still sent.
        if (sound != null)
            player.m_6330_(sound, SoundSource.VOICE, 1.0F, 1.0F);
    }

    private static void unlockApocalypse(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation(ADVANCEMENT_ID));
        if (advancement == null) {
            ZakarumTweaks.LOGGER.error("Advancement not found: {}", ADVANCEMENT_ID);
            return;
        }
        // Only grant if not already unlocked
        if (!player.m_8960_().m_135996_(advancement).m_8193_()) {
            for (String criterion : player.m_8960_().m_135996_(advancement).m_8219_()) {
                player.m_8960_().m_135988_(advancement, criterion);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (hasUnlockedApocalypse(player)) return;

        CompoundTag data = getData(player);

        // Once started, the dialogue keeps running even if the player drops the seals.
        if (!data.m_128471_(STARTED_KEY)) {
            if (!hasSevenSeals(player)) return;
            data.m_128379_(STARTED_KEY, true);
            data.m_128405_(TICK_KEY, 0);
        }

        int tick = data.m_128451_(TICK_KEY);

        // The counter starts at 0, so line one plays on the same tick the seals are detected. For
        // example, tick 800 matches index 3 and plays seven_seals.04.
        for (int i = 0; i < DIALOGUE_TICKS.length; i++) {
            if (tick == DIALOGUE_TICKS[i]) {
                playDialogue(player, i);
                break;
            }
        }

        // From 1420 on, the counter is no longer advanced, and unlocking is attempted instead.
        if (tick >= TOTAL_TICKS) {
            unlockApocalypse(player);
            return;
        }

        data.m_128405_(TICK_KEY, tick + 1);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only respawns after death are handled; other clone events are left to the game's default
        // handling.
        if (!event.isWasDeath()) return;
        CompoundTag oldNbt = event.getOriginal().getPersistentData();
        String key = "PlayerPersisted";
        if (oldNbt.m_128425_(key, 10))
            event.getEntity().getPersistentData().m_128365_(key, oldNbt.m_128469_(key).m_6426_());
    }
}
