// Stand-in for Minecraft's DimensionSpecialEffects: a dimension's sky and fog, by effects id.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();
    /** The game's own effects here: fog darkened with the daylight. */
    private static final DimensionSpecialEffects PLAIN = new DimensionSpecialEffects(192.0F, true, SkyType.NORMAL, false, false) {
        @Override
        public Vec3 m_5927_(Vec3 fog, float brightness) {
            double scale = brightness * 0.94F + 0.06F;
            return new Vec3(fog.f_82479_ * scale, fog.f_82480_ * scale, fog.f_82481_ * scale);
        }

        @Override
        public boolean m_5781_(int x, int y) {
            return false;
        }
    };

    /**
     * Only the sky type can be read back here, whereas Minecraft's class also has getters for the
     * cloud level, ground, bright lightmap and ambient light.
     */
    private final float cloudLevel;
    private final boolean hasGround;
    private final SkyType skyType;
    private final boolean forceBrightLightmap;
    private final boolean constantAmbientLight;

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.hasGround = hasGround;
        this.skyType = skyType;
        this.forceBrightLightmap = forceBrightLightmap;
        this.constantAmbientLight = constantAmbientLight;
    }

    public abstract Vec3 m_5927_(Vec3 fog, float brightness);

    public abstract boolean m_5781_(int x, int y);

    public SkyType skyType() {
        return skyType;
    }

    public static void register(ResourceLocation effectsId, DimensionSpecialEffects effects) {
        EFFECTS.put(effectsId, effects);
    }

    /** The effects registered for the id, or the game's plain ones. */
    public static DimensionSpecialEffects forType(ResourceLocation effectsId) {
        return EFFECTS.getOrDefault(effectsId, PLAIN);
    }

    public enum SkyType { NONE, NORMAL, END }
}
