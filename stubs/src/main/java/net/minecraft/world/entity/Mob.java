// Stand-in for Minecraft's Mob: an entity with body and head rotation.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
    private float yBodyRot;
    private float yHeadRot;

    /**
     * Ignores the type, unlike Minecraft's Mob, which keeps it.
     */
    public Mob(EntityType<?> type, Level level) {
        super(level, UUID.randomUUID());
    }

    public void m_5618_(float value) {
        yBodyRot = value;
    }

    public void m_5616_(float value) {
        yHeadRot = value;
    }

    public float getYBodyRot() {
        return yBodyRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }
}
