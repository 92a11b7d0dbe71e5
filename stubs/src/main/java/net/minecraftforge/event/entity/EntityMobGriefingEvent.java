// Stand-in for Forge's EntityMobGriefingEvent: whether an entity may change the world; DENY forbids it.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) {
        super(entity);
    }
}
