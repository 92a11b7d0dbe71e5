// Stand-in for Minecraft's AbstractSoundInstance: a sound event with its play settings.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    protected boolean f_119578_;
    protected int f_119579_;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected boolean f_119582_;
    protected Attenuation f_119580_ = Attenuation.LINEAR;

    /**
     * The random is dropped here, unlike Minecraft, which keeps it to pick a sound variant, and
     * volume and pitch have no getters.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.location = sound.m_11660_();
        this.source = source;
    }

    @Override
    public SoundSource m_8070_() {
        return source;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public boolean isLooping() {
        return f_119578_;
    }

    @Override
    public String toString() {
        return location + " (" + source + ")";
    }
}
