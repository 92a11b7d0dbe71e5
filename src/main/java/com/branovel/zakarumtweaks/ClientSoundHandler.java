/*
 * Silences background music on the client while one particular music disc plays. onPlaySound
 * remembers the disc's sound instance, stops music already playing and cancels any new music.
 * onClientTick clears the remembered instance when the world is gone or the disc sound has
 * stopped, which lets music through again.
 */
package com.branovel.zakarumtweaks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "zakarumtweaks",
        value = Dist.CLIENT
)
public class ClientSoundHandler {

    private static SoundInstance discoCorrente = null;

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        if (event.getSound() == null) return;

        // The sound is matched by both category and sound location, so other discs and non-record
        // sounds are ignored.
        if (event.getSound().m_8070_() == SoundSource.RECORDS
                && event.getSound().m_7904_().equals(ZakarumTweaks.MUSIC_DISC_ABSTRACTION_SOUND.get().m_11660_())) {

            discoCorrente = event.getSound();
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91106_() != null) {
                mc.m_91106_().m_120386_(null, SoundSource.MUSIC);
            }
        }

        // This check runs after the disc check. The disc itself is in RECORDS, so only
        // music-category sounds are cancelled.
        if (discoCorrente != null && event.getSound().m_8070_() == SoundSource.MUSIC) {
            event.setSound(null); // cancella la musica
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || discoCorrente == null) return;

        Minecraft mc = Minecraft.m_91087_();

        // Disco fermato ( o uscito dal mondo )
        if (mc.f_91073_ == null) {
            discoCorrente = null;
            return;
        }

        if (!mc.m_91106_().m_120403_(discoCorrente)) {
            discoCorrente = null;
        }
    }
}
