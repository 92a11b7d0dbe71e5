// Stand-in for Minecraft's ParticleTypes: the particle types the boss fight sends.
package net.minecraft.core.particles;

/**
 * Unlike Minecraft's, these are unregistered and carry no id, so only identity tells them apart.
 */
public final class ParticleTypes {
    public static final ParticleOptions f_123760_ = new ParticleOptions();
    public static final ParticleOptions f_123745_ = new ParticleOptions();
    public static final ParticleOptions f_123789_ = new ParticleOptions();
    public static final ParticleOptions f_123809_ = new ParticleOptions();
    public static final ParticleOptions f_175830_ = new ParticleOptions();
    public static final ParticleOptions f_123746_ = new ParticleOptions();
    public static final ParticleOptions f_123762_ = new ParticleOptions();
    public static final ParticleOptions f_123755_ = new ParticleOptions();

    private ParticleTypes() {}
}
