/*
 * Freezes the apocalypse dimension on the server through four Forge listeners. Block breaking is
 * cancelled unless the player's m_7500_ check is true. Explosions there destroy no blocks, and
 * non-player entities cannot place blocks. Every mob spawn except those of type EVENT is
 * cancelled. Each listener first returns on the client side and outside the dimension given by
 * ZakaStarItem.APOCALYPSE_KEY.
 */
package com.branovel.zakarumtweaks.worldgen;

import com.branovel.zakarumtweaks.item.ZakaStarItem;

import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class ApocalypseProtectionHandler {

    private ApocalypseProtectionHandler() {}

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;

        Player player = event.getPlayer();

        if (!player.m_9236_().m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY)) {
            return;
        }

        if (!player.m_7500_()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (event.getLevel().m_5776_()) return;
        if (!event.getLevel().m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY)) return;

        // Only the block list is emptied, so the explosion still goes off and its entity list is
        // left as it is.
        event.getAffectedBlocks().clear();
    }

    @SubscribeEvent
    public static void onEntityChangeBlock(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity() == null) return;
        // Events with a null or player placer pass through untouched; only other entities are
        // blocked.
        if (event.getEntity() instanceof Player) return;

        if (event.getEntity().m_9236_().m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getLevel().m_5776_()) return;

        if (!event.getLevel().m_6018_().m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY)) {
            return;
        }

        MobSpawnType spawnType = event.getSpawnType();
        if (spawnType == MobSpawnType.EVENT) {
            return;
        }

        event.setSpawnCancelled(true);
    }
}
