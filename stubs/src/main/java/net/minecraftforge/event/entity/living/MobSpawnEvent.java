// Stand-in for Forge's MobSpawnEvent: FinalizeSpawn is posted before a mob joins; a cancelled spawn stops it, a result does nothing.
package net.minecraftforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.EntityEvent;

public class MobSpawnEvent extends EntityEvent {
    private final ServerLevel level;

    public MobSpawnEvent(Mob mob, ServerLevel level) {
        super(mob);
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /**
     * Forge marks FinalizeSpawn cancelable; this stub does not, so setCanceled throws here.
     */
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        private boolean spawnCancelled;

        public FinalizeSpawn(Mob mob, ServerLevel level, MobSpawnType spawnType) {
            super(mob, level);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public boolean isSpawnCancelled() {
            return spawnCancelled;
        }

        public void setSpawnCancelled(boolean cancel) {
            spawnCancelled = cancel;
        }
    }
}
