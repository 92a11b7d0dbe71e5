/*
 * Replaces and schedules background music on the client, choosing a custom track by the current
 * level's dimension key. onPlaySound swaps any incoming music for the matching custom track, or
 * drops it while that track still plays. onClientTick counts ticks with no custom track active and
 * starts one itself after a fixed wait. Both share the remembered track and the silence counter.
 */
package com.branovel.zakarumtweaks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zakarumtweaks", value = Dist.CLIENT)
public class ModMusicHandler {

    /**
     * Client ticks of silence before a track is started; at the standard 20 ticks per second, 6000
     * is five minutes.
     */
    private static final int TEMPO_ATTESA = 6000;

    /**
     * Silent ticks counted so far; reset whenever a track is started or found still playing.
     */
    private static int timerSilenzio = 0;
    /**
     * Last track this handler created; stays set after it ends, so "still playing" is checked
     * through the sound manager, not by null.
     */
    private static SimpleSoundInstance tracciaCorrente = null;


    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        if (event.getSound() != null && event.getSound().m_8070_() == SoundSource.MUSIC) {

            // Se la nostra musica è già in corso, blocca la musica in arrivo.
            if (tracciaCorrente != null && Minecraft.m_91087_().m_91106_().m_120403_(tracciaCorrente)) {
                event.setSound(null);
                return;
            }

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                ResourceKey<Level> dimension = mc.f_91073_.m_46472_();

                // Outside these two dimensions the incoming music passes unchanged, yet the timer
                // below is still reset.
                if (dimension == Level.f_46428_) {
                    tracciaCorrente = SimpleSoundInstance.m_119745_(ZakarumTweaks.CUSTOM_OVERWORLD_MUSIC.get());
                    event.setSound(tracciaCorrente);
                } else if (dimension == Level.f_46429_) {
                    tracciaCorrente = SimpleSoundInstance.m_119745_(ZakarumTweaks.CUSTOM_NETHER_MUSIC.get());
                    event.setSound(tracciaCorrente);
                }
                timerSilenzio = 0;
            }


        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();


            // While paused the counter freezes instead of resetting.
            if (mc.m_91104_()) return;

            if (mc.f_91073_ != null && mc.f_91074_ != null) {
                boolean musicaInCorso = tracciaCorrente != null && mc.m_91106_().m_120403_(tracciaCorrente);

                if (!musicaInCorso) {
                    timerSilenzio++;
                    // After 6000 silent ticks the counter resets to 0 and the 6000-tick wait
                    // starts over even if no track matched.
                    if (timerSilenzio >= TEMPO_ATTESA) {
                        timerSilenzio = 0;
                        ResourceKey<Level> dimension = mc.f_91073_.m_46472_();

                        if (dimension == Level.f_46428_) {
                            tracciaCorrente = SimpleSoundInstance.m_119745_(ZakarumTweaks.CUSTOM_OVERWORLD_MUSIC.get());
                            // Started directly, since no incoming music event exists to replace
                            // here.
                            mc.m_91106_().m_120367_(tracciaCorrente);
                        } else if (dimension == Level.f_46429_) {
                            tracciaCorrente = SimpleSoundInstance.m_119745_(ZakarumTweaks.CUSTOM_NETHER_MUSIC.get());
                            mc.m_91106_().m_120367_(tracciaCorrente);
                        }
                    }
                } else {
                    timerSilenzio = 0;
                }
            }
        }
    }
}
