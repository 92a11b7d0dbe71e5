// Stand-in for Minecraft's Camera: what fluid the camera is in.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;

public class Camera {
    private FogType fluid = FogType.NONE;

    public FogType m_167685_() {
        return fluid;
    }

    public void setFluid(FogType value) {
        fluid = value;
    }
}
