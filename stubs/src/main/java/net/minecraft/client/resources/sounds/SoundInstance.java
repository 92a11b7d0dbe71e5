// Stand-in for Minecraft's SoundInstance: a sound being played, by id and category.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    SoundSource m_8070_();

    ResourceLocation m_7904_();

    boolean isLooping();
}
