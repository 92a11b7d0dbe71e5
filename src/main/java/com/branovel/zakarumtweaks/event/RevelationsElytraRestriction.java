/*
 * Runs on the server at the end of each player tick and, only in the zakarumtweaks revelations or
 * apocalypse dimensions, calls m_36321_ on any player for whom m_21255_ is true, so that state is
 * cleared again on every tick it reappears.
 */
package com.branovel.zakarumtweaks.event;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zakarumtweaks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RevelationsElytraRestriction {
    private static final ResourceKey<Level> REVELATIONS = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("zakarumtweaks", "revelations"));
    private static final ResourceKey<Level> APOCALYPSE = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("zakarumtweaks", "apocalypse"));

    private RevelationsElytraRestriction() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        
        ResourceKey<Level> currentDimension = player.m_9236_().m_46472_();
        // Any dimension other than these two keys leaves the player untouched.
        boolean restrictedDimension = currentDimension.equals(REVELATIONS) || currentDimension.equals(APOCALYPSE);
        if (!restrictedDimension) {
            return;
        }

        // Players for whom m_7500_ returns true are exempt and keep their state.
        if (player.m_7500_()) {
            return;
        }

        if (player.m_21255_()) {
            // Disattiva l'elytra
            player.m_36321_();
        }
    }
}
