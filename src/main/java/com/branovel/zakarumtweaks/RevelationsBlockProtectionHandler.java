/*
 * Keeps the revelations dimension's terrain intact. Survival players cannot break blocks there,
 * explosions still go off but destroy no blocks, and mobs are denied griefing. Each handler first
 * compares the level's dimension id with REVELATIONS_ID and leaves every other dimension
 * untouched.
 */
package com.branovel.zakarumtweaks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class RevelationsBlockProtectionHandler {

    private static final ResourceLocation REVELATIONS_ID = new ResourceLocation("zakarumtweaks", "revelations");

    private RevelationsBlockProtectionHandler() { }

    private static boolean isRevelations(Level level) {
        return level.m_46472_().m_135782_().equals(REVELATIONS_ID);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!isRevelations(player.m_9236_())) return;
        // Only survival mode is cancelled; players in other game modes follow their normal rules.
        if (player.f_8941_.m_9290_() == GameType.SURVIVAL) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!isRevelations(event.getLevel())) return;
        // Emptying the affected-block list keeps the explosion itself but removes every block it
        // would have destroyed.
        event.getAffectedBlocks().clear();
    }

    @SubscribeEvent
    public static void onMobGriefing(EntityMobGriefingEvent event) {
        if (!isRevelations(event.getEntity().m_9236_())) return;
        // DENY overrides the mob-griefing decision for any entity in this dimension.
        event.setResult(Event.Result.DENY);
    }
}
