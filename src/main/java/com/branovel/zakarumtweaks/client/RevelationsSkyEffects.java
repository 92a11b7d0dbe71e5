/*
 * Registers a custom set of client-side dimension sky effects for the zakarumtweaks:revelations
 * dimension when the mod-bus registration event fires. The overrides hand back the incoming fog
 * colour untouched and report no camera position as foggy.
 */
package com.branovel.zakarumtweaks.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zakarumtweaks", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RevelationsSkyEffects extends DimensionSpecialEffects {

    public RevelationsSkyEffects() {
        // Arguments pass a NaN cloud height, true, the normal sky type, then false for the
        // remaining two flags.
        super(Float.NaN, true, SkyType.NORMAL, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 fogColor, float brightness) {
        // Mantieni i colori originali della dimensione
        return fogColor;
    }

    @Override
    public boolean m_5781_(int camX, int camY) {
        // Nessuna posizione ha nebbia densa
        return false;
    }

    @SubscribeEvent
    public static void registerEffects(RegisterDimensionSpecialEffectsEvent event) {
        // Registra gli effetti RevelationsSkyEffects per la dimensione Revelations
        event.register(
                new ResourceLocation("zakarumtweaks", "revelations"),
                new RevelationsSkyEffects()
        );
    }
}
