// Stand-in for Minecraft's SimpleSoundInstance: a plain sound, or music with no position.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    /**
     * No position is kept here, unlike Minecraft's plain sounds, which are placed at x, y, z.
     */
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch) {
        super(sound, source, RandomSource.m_216327_());
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
    }

    public static SimpleSoundInstance m_119745_(SoundEvent sound) {
        SimpleSoundInstance music = new SimpleSoundInstance(sound, SoundSource.MUSIC, 1.0F, 1.0F);
        music.f_119582_ = true;
        music.f_119580_ = Attenuation.NONE;
        return music;
    }
}
