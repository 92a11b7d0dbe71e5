package com.branovel.zakarumtweaks;

import com.branovel.zakarumtweaks.item.ZakaStarItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Acts only in the END phase and only on the server. It fires in the APOCALYPSE_KEY dimension once
 * Y drops below -60. The return point 0.5, 70, 0.5 is the same arrival point
 * ZakaStarSequenceHandler uses, so keep the two in step.
 */
@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class VoidReturnHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Controlliamo solo la fine del tick e solo sul server
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;

        if (event.player instanceof ServerPlayer serverPlayer) {
            ServerLevel level = serverPlayer.m_284548_();
            
            // Se il player è nella dimensione apocalypse ed è caduto sotto la cornice 
            if (level.m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY) && serverPlayer.m_20186_() < -60.0) {
                // 1. Annulla la caduta
                serverPlayer.f_19789_ = 0.0F;
                
                // 2. Teletrasporta a X 0.5, Y 70, Z 0.5
                serverPlayer.m_8999_(level, 0.5D, 70.0D, 0.5D, serverPlayer.m_146908_(), serverPlayer.m_146909_());
            }
        }
    }
}
