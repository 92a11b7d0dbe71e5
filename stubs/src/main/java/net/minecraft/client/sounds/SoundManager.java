// Stand-in for Minecraft's SoundManager: posts PlaySoundEvent, then keeps what plays until it is stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getSound() != null) playing.add(event.getSound());
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    /** Stops every sound of the source, only those with the location where one is given. */
    public void m_120386_(ResourceLocation location, SoundSource source) {
        playing.removeIf(sound -> sound.m_8070_() == source && (location == null || location.equals(sound.m_7904_())));
    }

    public List<SoundInstance> getPlaying() {
        return List.copyOf(playing);
    }

    public void stopAll() {
        playing.clear();
    }
}
