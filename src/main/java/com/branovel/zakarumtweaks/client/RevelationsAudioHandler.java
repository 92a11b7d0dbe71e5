/*
 * Plays fixed dialogue and entry sounds on the client, each as a one-off non-positional sound.
 * Each public method picks one registered SoundEvent and a category, VOICE for dialogue and MUSIC
 * for the entry track, and calls playSound. playSound does nothing when either client field it
 * checks is null. Otherwise it hands a new RevelationsSoundInstance to the sound manager. No
 * instance is kept, so this class cannot stop a sound once it starts, and each call plays its own
 * copy.
 */
package com.branovel.zakarumtweaks.client;

import com.branovel.zakarumtweaks.ZakarumTweaks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class RevelationsAudioHandler {

    private RevelationsAudioHandler() {}

    /**
     * Every method calls get() on its RegistryObject, so calls are only valid after sound
     * registration has run.
     */
    public static void playDialogue8() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_8.get(), SoundSource.VOICE);
    }

    public static void playDialogue9() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_9.get(), SoundSource.VOICE);
    }

    public static void playDialogue10() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_10.get(), SoundSource.VOICE);
    }

    public static void playDialogue11() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_11.get(), SoundSource.VOICE);
    }

    public static void playDialogue12() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_12.get(), SoundSource.VOICE);
    }

    public static void playDialogue13() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_13.get(), SoundSource.VOICE);
    }

    public static void playDialogue14() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_14.get(), SoundSource.VOICE);
    }

    public static void playDialogue15() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_15.get(), SoundSource.VOICE);
    }

    public static void playDialogue16() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_16.get(), SoundSource.VOICE);
    }

    public static void playDialogue17() {
        playSound(ZakarumTweaks.REVELATIONS_DIALOGUE_17.get(), SoundSource.VOICE);
    }

    /**
     * The entry track uses the MUSIC category, so it follows the music volume setting rather than
     * the voice setting.
     */
    public static void playEntryMusic() {
        playSound(ZakarumTweaks.REVELATIONS_ENTRY.get(), SoundSource.MUSIC);
    }

    private static void playSound(
            SoundEvent soundEvent,
            SoundSource category
    ) {
        Minecraft minecraft = Minecraft.m_91087_();

        // A call made here while either field is null is dropped, not queued for later.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        // A new instance every call means two quick calls to the same method play two overlapping
        // copies.
        minecraft.m_91106_().m_120367_(
                new RevelationsSoundInstance(
                        soundEvent,
                        category
                )
        );
    }

    /**
     * It sets the same fields as ApocalypseMusicInstance, except that the first flag is false
     * instead of true.
     */
    private static class RevelationsSoundInstance extends AbstractSoundInstance {

        private RevelationsSoundInstance(
                SoundEvent soundEvent,
                SoundSource category
        ) {
            super(
                    soundEvent,
                    category,
                    RandomSource.m_216327_()
            );

            this.f_119578_ = false;
            this.f_119579_ = 0;
            this.f_119573_ = 1.0F;
            this.f_119574_ = 1.0F;
            this.f_119582_ = true;
            // No distance falloff, so the player hears dialogue at full volume wherever they
            // stand.
            this.f_119580_ = SoundInstance.Attenuation.NONE;
        }
    }
}
