/*
 * Plays the APOCALYPSE_PHASE_1 sound as music through a single shared instance held in
 * currentMusic. start makes and plays a new instance unless the sound manager's check on the
 * current one passes, which prevents duplicate layers. stop hands the instance back to the sound
 * manager and clears the reference, so the next start builds a fresh one.
 */
package com.branovel.zakarumtweaks.client;

import com.branovel.zakarumtweaks.ZakarumTweaks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class ApocalypseMusicHandler {

    private static ApocalypseMusicInstance currentMusic;

    private ApocalypseMusicHandler() {}

    public static void start() {
        Minecraft minecraft = Minecraft.m_91087_();

        // If the reference is set but the check fails, a new instance replaces it and the old one
        // is dropped.
        if (currentMusic != null && minecraft.m_91106_().m_120403_(currentMusic)) {
            return;
        }

        currentMusic = new ApocalypseMusicInstance();
        minecraft.m_91106_().m_120367_(currentMusic);
    }

    public static void stop() {
        if (currentMusic == null) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91106_().m_120399_(currentMusic);
        // Clearing the reference lets start create a new instance the next time, and makes a
        // second stop do nothing.
        currentMusic = null;
    }

    /**
     * The instance is music-category and non-positional, with its flags set in the constructor.
     */
    private static class ApocalypseMusicInstance extends AbstractSoundInstance {

        private ApocalypseMusicInstance() {
            super(
                    ZakarumTweaks.APOCALYPSE_PHASE_1.get(),
                    SoundSource.MUSIC,
                    RandomSource.m_216327_()
            );

            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 1.0F;
            this.f_119574_ = 1.0F;
            this.f_119582_ = true;
            // With Attenuation.NONE the volume does not fall off with distance from the listener.
            this.f_119580_ = SoundInstance.Attenuation.NONE;
        }
    }
}
