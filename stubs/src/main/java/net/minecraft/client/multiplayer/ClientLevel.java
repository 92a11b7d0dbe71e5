// Stand-in for Minecraft's ClientLevel: the client's view of the level its player is in.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final DimensionSpecialEffects effects;

    public ClientLevel(ResourceKey<Level> dimension, DimensionSpecialEffects effects) {
        super(dimension, true);
        this.effects = effects;
    }

    public DimensionSpecialEffects effects() {
        return effects;
    }

    /** 0 at noon (day time 6000), 0.5 at midnight, growing through the day. */
    public float m_46942_(float partialTick) {
        double time = (dayTime + partialTick) / 24000.0D - 0.25D;
        return (float) (time - Math.floor(time));
    }
}
